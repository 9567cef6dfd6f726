/*
 * Handler that routes location results onto ImageUploadActivity. The constructor passes no looper,
 * so the callbacks run on the looper of the thread that created the handler.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 delivers a BDLocation and -1 reports failure. Other codes are ignored.
 */
class ImageUploadLocationHandler extends Handler {
	final ImageUploadActivity activity;

	ImageUploadLocationHandler(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			// The whole Message is passed on, and onLocationReceived reads the location out of it
			// itself.
			activity.onLocationReceived(msg);
			break;
		case -1:
			activity.onLocationFailed();
			break;
		}
	}
}
