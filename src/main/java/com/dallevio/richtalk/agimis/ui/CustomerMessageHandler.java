/*
 * Forwards location results to CustomerActivity: what -1 calls onLocateFailed, what 1 passes the
 * whole message to onLocationReceived, and any other code is ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class CustomerMessageHandler extends Handler {
	
	final CustomerActivity activity;
	
	CustomerMessageHandler(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case -1:{//定位失败
			this.activity.onLocateFailed();
			break;
		}
		case 1:{//定位完成
			this.activity.onLocationReceived(msg);
			break;
		}
		}
	}

}
