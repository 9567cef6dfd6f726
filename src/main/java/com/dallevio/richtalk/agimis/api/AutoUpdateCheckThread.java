/*
 * Fetches the latest Update for the task's module off the UI thread and posts the outcome to the
 * given handler. On success it sends what 1 with the Update, which may be null; when the call
 * throws, it sends what -1. Only the handler touches the task's dialogs.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.domain.Update;
import com.dallevio.richtalk.agimis.net.UpdateApi;

class AutoUpdateCheckThread extends Thread {
	final ProgressTask task;
	private final Context context;
	private final Handler handler;

	AutoUpdateCheckThread(ProgressTask task, Context context,
			Handler handler) {
		super();
		this.task = task;
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		Message message = new Message();
		try {
			Update update = UpdateApi.getUpdate(context, task.moduleName);
			message.what = 1;
			message.obj = update;
		} catch (Exception e) {
			message.what = -1;
		}
		handler.sendMessage(message);
		
	}
}
