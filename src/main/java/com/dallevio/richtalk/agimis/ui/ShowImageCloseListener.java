/*
 * On click, starts ImageUploadActivity and then finishes ShowImageActivity, so closing leads to a
 * new ImageUploadActivity instead of only removing this screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class ShowImageCloseListener implements View.OnClickListener {
	final ShowImageActivity activity;

	ShowImageCloseListener(ShowImageActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		Intent returnIntent = new Intent(activity, ImageUploadActivity.class);
		activity.startActivity(returnIntent);
		activity.finish();
	}
}
