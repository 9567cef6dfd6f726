/*
 * Handles both buttons of the image retry dialog with the segment and uploadTime taken from the
 * failure message. Positive resumes through uploadImage and then sets the progress dialog text;
 * negative and any other button only re-enable the controls.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class RetryUploadListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;
	private final int segment;
	private final String uploadTime;

	RetryUploadListener(ImageUploadActivity imageUploadActivity, int segment, String uploadTime) {
		this.activity = imageUploadActivity;
		this.segment = segment;
		this.uploadTime = uploadTime;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON_POSITIVE:
			activity.uploadImage(segment, uploadTime);
			activity.progressDialog.showDialog("正在上传图片，请稍等.....");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		default:
			activity.setControlsEnabled(true);
			break;
		}
	}
}
