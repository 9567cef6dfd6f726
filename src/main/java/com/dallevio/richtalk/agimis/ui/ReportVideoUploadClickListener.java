/*
 * Holds one ReportVideoActivity. Every click, from whichever view the listener is attached to,
 * ends in that activity's onUploadClick().
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * Click handler that only forwards to the activity's onUploadClick step.
 */
public class ReportVideoUploadClickListener implements View.OnClickListener{
	final ReportVideoActivity activity;

	public ReportVideoUploadClickListener(ReportVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onUploadClick();
	}

}
