package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class ReportVideoMessageHandler extends Handler {
	final ReportVideoActivity activity;

	ReportVideoMessageHandler(ReportVideoActivity reportVideoActivity) {
		this.activity = reportVideoActivity;
	}

	/**
	 * 1 delivers a location, -1 reports failure and 10003 (the close-dialogs broadcast) calls
	 * cancelUpload. Other codes are ignored.
	 */
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what){
		case 1:
			activity.onLocationReceived(message);
			break;
		case -1:
			activity.onLocationFailed();
			break;
		
		case 10003:
			activity.cancelUpload();
			break;
		}
	}
	
}
