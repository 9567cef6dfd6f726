/*
 * Routes location messages to BusinessActivity: code 1 goes to onLocationReceived with the
 * message, -1 to onLocationFailed, and every other code is ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class BusinessHandler extends Handler {
	private final BusinessActivity activity;

	BusinessHandler(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.onLocationReceived(msg);
			break;
		case -1:
			this.activity.onLocationFailed();
			break;
		}

	}
}
