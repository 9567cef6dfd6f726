/*
 * Switches SystemSetActivity to its second panel; firstPanelLayout is set to GONE, so it takes no
 * layout space while secondPanelLayout is shown.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class SystemSetShowSecondPanelListener implements View.OnClickListener{
	final SystemSetActivity activity;

	SystemSetShowSecondPanelListener(SystemSetActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.firstPanelLayout.setVisibility(View.GONE);
		activity.secondPanelLayout.setVisibility(View.VISIBLE);
	}

}
