/*
 * Forwards an upload button click to ImageUploadActivity.onUploadClick, which validates,
 * compresses and starts the upload.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	final ImageUploadActivity activity;

	UploadClickListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(View v) {
		activity.onUploadClick();
	}
}
