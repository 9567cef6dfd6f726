/*
 * Switches SystemSetActivity to its first panel by making firstPanelLayout visible and setting
 * secondPanelLayout to GONE; the second-panel listener does the reverse.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class SystemSetShowFirstPanelListener implements View.OnClickListener{
	final SystemSetActivity activity;

	SystemSetShowFirstPanelListener(SystemSetActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.firstPanelLayout.setVisibility(View.VISIBLE);
		activity.secondPanelLayout.setVisibility(View.GONE);
	}

}
