/*
 * Handles both buttons of the video retry dialog with the segment and uploadTime captured from the
 * failure message. Positive calls uploadVideo from that point and shows the loading dialog;
 * negative and any other button only re-enable the controls.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class ReportVideoRetryListener implements DialogInterface.OnClickListener {
	final ReportVideoActivity activity;
	private final int segment;
	private final String uploadTime;

	ReportVideoRetryListener(ReportVideoActivity reportVideoActivity, int segment, String uploadTime) {
		this.activity = reportVideoActivity;
		this.segment = segment;
		this.uploadTime = uploadTime;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.uploadVideo(segment, uploadTime);
			activity.loadingDialog.showDialog("正在上传视频，请稍等.....");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		default:
			activity.setControlsEnabled(true);
			break;
		}
	}
}
