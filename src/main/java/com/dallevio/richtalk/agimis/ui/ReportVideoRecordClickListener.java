/*
 * Click handler whose only work is calling recordVideo on the ReportVideoActivity it was
 * constructed with.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

public class ReportVideoRecordClickListener implements View.OnClickListener{
	final ReportVideoActivity activity;

	public ReportVideoRecordClickListener(ReportVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.recordVideo();
	}

}
