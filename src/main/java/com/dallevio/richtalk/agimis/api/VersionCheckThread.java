/*
 * Fetches the remote version code off the main thread and posts one message to the callback: what
 * 1 with the version in arg1, or what -1 on any exception.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VersionCheckThread extends Thread
{
	final UpdateManager owner;
	private final Context context;
	
	private final Handler callback;
	
	VersionCheckThread(UpdateManager owner, Context context, Handler callback) {
		super();
		this.owner = owner;
		this.context = context;
		this.callback = callback;
	}
	public void run() {
		Message msg = new Message();
		try {
			int version = UpdateManager.fetchRemoteVersionCode(context);

			msg.what = 1;
			msg.arg1 = version;
		} catch (Exception e) {
			Log.e("updateManager", "获取版本更新信息失败", e);
			msg.what = -1;
		}
		// Exactly one message is sent per run, whether the fetch succeeded or failed.
		callback.sendMessage(msg);
	}
}
