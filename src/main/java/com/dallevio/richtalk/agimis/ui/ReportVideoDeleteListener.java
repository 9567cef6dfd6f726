/*
 * Dialog action that calls ReportVideoActivity.resetForm and leaves any clearing of fields or
 * files to that method.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class ReportVideoDeleteListener implements DialogInterface.OnClickListener {
	final ReportVideoActivity activity;

	ReportVideoDeleteListener(ReportVideoActivity reportVideoActivity) {
		this.activity = reportVideoActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.resetForm();
	}
}
