/*
 * Broadcast receiver that cancels the owning CaptureActivity's upload on every broadcast it
 * receives, without reading the intent. Which broadcasts arrive depends only on how it is
 * registered.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭系统对话框(Home键、最近任务)的广播接收器: 取消正在进行的图片上传
 */
class CloseDialogReceiver extends BroadcastReceiver {

	final CaptureActivity activity;

	CloseDialogReceiver(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.cancelUpload();
	}
}
