/*
 * Dialog action that saves the current image and its location through MediaUtils.saveLocatedImage,
 * then refreshes the location with loadSavedLocation and calls takePhoto, which replaces imageUri.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

import com.dallevio.richtalk.agimis.api.MediaUtils;

class SaveAndTakePhotoListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;

	SaveAndTakePhotoListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.saveLocatedImage(activity.tel, activity.locationTime, activity.latitude, activity.longitude, activity.address, activity.imageUri.getPath());
		activity.loadSavedLocation();
		activity.takePhoto();
	}
}
