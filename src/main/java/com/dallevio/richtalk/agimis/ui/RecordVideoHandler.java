/*
 * Shows the recording duration on screen: a what 51 message carries the formatted text in obj,
 * which is set on the time view.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class RecordVideoHandler extends Handler {
	final RecordVideoActivity activity;

	RecordVideoHandler(RecordVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 51:// 显示录制时长
			activity.timeView.setText((String) msg.obj);
			break;
		}
	}
}
