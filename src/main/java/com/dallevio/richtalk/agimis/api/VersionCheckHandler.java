/*
 * Receives the result of VersionCheckThread. For what 1, it compares the installed versionCode
 * with arg1; if the server's is higher, it starts a download from a URL built out of string
 * resources, otherwise it shows a toast. Failures sent as what -1 are dropped without feedback.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.R;

class VersionCheckHandler extends Handler {
	final UpdateManager owner;
	private final Context context;
	
	VersionCheckHandler(UpdateManager owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
	public void handleMessage(Message message) {
		if (message.what == 1) {
			int serverVersion = message.arg1;
			// Equal versions count as up to date.
			if (owner.versionCode < serverVersion) {
				String updateUrl = context.getString(R.string.d, "www.updates.example");
				// The URL resource is formatted with a host, and the result is formatted again
				// with resource c to give the final download URL.
				owner.downloadUrl = String.format(updateUrl, context.getString(R.string.c));
				owner.startUpdate(context, owner.downloadUrl);
			}
    		else
    			CallLauncher.showShortToast(context, "守护进程已经是最新的版本！");
			
    	}
    }
}
