/*
 * Click handler for the guide's close button; any click ends the guide at once through
 * finishGuide.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GuideCloseListener implements OnClickListener {
	final GuideView guide;

	GuideCloseListener(GuideView guide) {
		this.guide = guide;
	}

	public void onClick(View v) {
		guide.finishGuide();
	}
}
