package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * Click handler that only forwards to resetForm on the activity.
 */
public class ReportVideoCancelClickListener implements View.OnClickListener{
	final ReportVideoActivity activity;

	public ReportVideoCancelClickListener(ReportVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.resetForm();
	}

}
