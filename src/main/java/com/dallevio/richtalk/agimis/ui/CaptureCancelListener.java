package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class CaptureCancelListener implements DialogInterface.OnClickListener {
	
	final CaptureActivity activity;
	
	CaptureCancelListener(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Whichever button is pressed, the controls are enabled again.
		this.activity.setControlsEnabled(true);
	}
}
