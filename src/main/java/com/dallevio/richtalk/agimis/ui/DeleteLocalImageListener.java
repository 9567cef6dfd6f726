/*
 * Positive action of the dialog shown after a successful upload: passes the image path to
 * FileUtil.deleteFile, then clears the form through resetImage. After compressImage that path
 * names the compressed copy, not the picture first chosen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

import com.dallevio.richtalk.agimis.api.FileUtil;

class DeleteLocalImageListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;

	DeleteLocalImageListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		FileUtil.deleteFile(activity.imageUri.getPath());
		activity.resetImage();
	}
}
