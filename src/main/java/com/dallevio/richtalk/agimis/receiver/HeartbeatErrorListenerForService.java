/*
 * Handles a failed heartbeat request exactly like HeartbeatErrorListener: it re-arms the heartbeat
 * alarm through the owning HeartbeatManager and shows a short network warning toast.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class HeartbeatErrorListenerForService implements ErrorListener {


	private final HeartbeatManager owner;

	HeartbeatErrorListenerForService(HeartbeatManager owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// This only arms an alarm while the owner's isFirstRun is still true.
		owner.scheduleHeartbeatAlarm(owner.context);
		CallLauncher.showShortToast(owner.context, owner.context.getString(StringRes.appName) + "： 网络不给力，请检测网络设置!");

	}
}
