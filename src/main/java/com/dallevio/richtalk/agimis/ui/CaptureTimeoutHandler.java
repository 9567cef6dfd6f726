/*
 * Calls takePhoto on the capture activity when it receives what 10001 or 10002. Both codes take
 * the same path, and any other code is ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class CaptureTimeoutHandler extends Handler {
	
	final CaptureActivity activity;
	
	CaptureTimeoutHandler(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 10001:{
			this.activity.takePhoto();
			break;
		}
		case 10002:{
			this.activity.takePhoto();
			break;
		}
		}
	}

}
