/*
 * Back-arrow click handler: while the activity's uploading flag is set the click is ignored,
 * otherwise it runs confirmSaveAndExit.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ImageUploadActivity activity;

	BackClickListener(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	public void onClick(View v) {
		if(!activity.uploading) activity.confirmSaveAndExit();
	}
}
