/*
 * Turns numbered messages from a ProgressTask into UI work. Message 0 reports a download failure,
 * 1 refreshes the bar and the size text, and 2 installs the package. It reads the task's dialog,
 * views and counters directly, so progress and the sizes must be set before message 1 is sent.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dallevio.richtalk.agimis.AppManager;

class ProgressHandler extends Handler {
	final ProgressTask task;
	
	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so the handler
	 * must be built on the UI thread for its view updates.
	 */
	ProgressHandler(ProgressTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.downloadDialog.dismiss();
			Toast.makeText(this.task.context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			task.progressBar.setProgress(task.progress);
			task.progressText.setText(task.downloadedSize + "/" + task.totalSize);
			break;
		case 2:
			task.downloadDialog.dismiss();
			task.installApk();
			// After the QchatCall or talkback module installs, the session is cleared, the guard
			// service is told to stop and the app exits.
			if ((!StringUtils.isEmpty(task.moduleName)) && 
					(("qchat_call".equals(task.moduleName)) || 
					("talkback_talkback".equals(task.moduleName)))) {
				AppSettings.clearSession(task.context);
				Intent intent = new Intent("action.cari.guardservice.stop");
				task.context.sendBroadcast(intent);
				AppManager.getInstance().exitApp(task.context);
			}
			if ("主程序".equals(task.appName)) {
				SharedPreferences preferences = task.context.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirst", false);
				editor.commit();
			}
			break;
		}
	}
}
