/*
 * Click handler whose only work is calling selectVideo on the ReportVideoActivity it was
 * constructed with.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

public class ReportVideoSelectClickListener implements View.OnClickListener{
	final ReportVideoActivity activity;

	public ReportVideoSelectClickListener(ReportVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.selectVideo();
	}

}
