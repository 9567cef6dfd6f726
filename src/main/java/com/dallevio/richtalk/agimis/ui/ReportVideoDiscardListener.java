/*
 * Dialog action that passes the activity's videoPath to FileUtil.deleteFile and then finishes
 * ReportVideoActivity without saving anything.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

import com.dallevio.richtalk.agimis.api.FileUtil;

class ReportVideoDiscardListener implements DialogInterface.OnClickListener {
	final ReportVideoActivity activity;

	ReportVideoDiscardListener(ReportVideoActivity reportVideoActivity) {
		this.activity = reportVideoActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		FileUtil.deleteFile(activity.videoPath);
		activity.finish();
	}
}
