/*
 * Routes upload messages to ReportVideoActivity by what code: 1 means success, -1 carries
 * progress, and every other code, including 0, is handled as a failure.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class ReportVideoUploadHandler extends Handler {
	final ReportVideoActivity activity;

	ReportVideoUploadHandler(ReportVideoActivity reportVideoActivity) {
		this.activity = reportVideoActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what){
		case 1:
			activity.onUploadSuccess();
			break;
		case -1:
			activity.onUploadProgress(message);
			break;
		default:
			activity.onUploadFailed(message);
			break;
		}
	}
	
}
