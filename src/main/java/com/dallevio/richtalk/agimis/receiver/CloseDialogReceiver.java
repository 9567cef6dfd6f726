/*
 * Forwards every broadcast it receives to the handler as empty message 10003 without reading the
 * intent, so the filter it is registered with decides what triggers it.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 关闭系统对话框(Home键、最近任务)的广播接收器: 通知界面 what=10003
 */
public class CloseDialogReceiver extends BroadcastReceiver {

	private Handler handler;

	public CloseDialogReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(10003);
	}
}
