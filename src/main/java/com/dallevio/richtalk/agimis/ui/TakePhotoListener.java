/*
 * Dialog action that skips saving: it refreshes the location with loadSavedLocation and opens the
 * camera through takePhoto.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class TakePhotoListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;

	TakePhotoListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.loadSavedLocation();
		activity.takePhoto();
	}
}
