/*
 * Negative action of the upload-failure dialog: re-enables the camera, album and upload controls
 * that uploadImage disabled, without starting another upload.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;

	CancelUploadListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setControlsEnabled(true);
	}
}
