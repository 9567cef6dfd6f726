/*
 * Routes messages to the POI screen: what -1 reports a failed location, what 1 passes the message
 * on as a location, and other codes are ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class PoiHandler extends Handler {
	final PoiActivity activity;

	PoiHandler(PoiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:// 失败
			activity.onLocateFailed();
			break;
		case 1:
			activity.handleLocation(msg);
			break;
		}
	}
}
