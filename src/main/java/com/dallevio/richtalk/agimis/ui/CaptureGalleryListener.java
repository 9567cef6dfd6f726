/*
 * Click listener that sends every click on its view to the owning CaptureActivity's pickImage(),
 * whichever view was clicked.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class CaptureGalleryListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	CaptureGalleryListener(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// This button only opens the image picker through pickImage().
		this.activity.pickImage();
	}
}
