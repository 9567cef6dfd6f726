/*
 * Routes FileUploadTask messages to ImageUploadActivity by what code: 1 calls onUploadSuccess, -1
 * updates progress, and any other code goes to onUploadFailed.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
	final ImageUploadActivity activity;

	UploadHandler(ImageUploadActivity imageUploadActivity) {
		this.activity = imageUploadActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			activity.onUploadSuccess();
			break;
		case -1:
			activity.onUploadProgress(msg);
			break;
		default:
			activity.onUploadFailed(msg);
			break;
		}
	}
}
