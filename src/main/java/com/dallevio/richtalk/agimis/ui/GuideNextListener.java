/*
 * Click handler for the next button: on step 2 the guide ends, and on any other step the pager
 * moves to the page after this one.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GuideNextListener implements OnClickListener {
	final GuideView guide;

	GuideNextListener(GuideView guide) {
		this.guide = guide;
	}

	public void onClick(View v) {
		if (guide.step == 2) {
			guide.finishGuide();
		} else {
			guide.pager.setCurrentItem(guide.step + 1);
		}
	}
}
