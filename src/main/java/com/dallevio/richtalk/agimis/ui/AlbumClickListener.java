/*
 * Forwards a click on the album button to ImageUploadActivity.openAlbum, which decides whether to
 * prompt, warn or switch screens.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
	final ImageUploadActivity activity;

	AlbumClickListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(View v) {
		activity.openAlbum();
	}
}
