/*
 * Click listener that hands every click to CaptureActivity.submitUpload(). The clicked view is
 * ignored, and the activity reference is kept for the listener's whole life.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class CaptureUploadListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	CaptureUploadListener(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Starts the upload flow; any checks happen inside submitUpload().
		this.activity.submitUpload();
	}
}
