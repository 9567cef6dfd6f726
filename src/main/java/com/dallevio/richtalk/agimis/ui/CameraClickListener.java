/*
 * Forwards a camera button click to ImageUploadActivity.onCameraClick, which checks camera support
 * and unsaved images before capturing.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final ImageUploadActivity activity;

	CameraClickListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(View v) {
		activity.onCameraClick();
	}
}
