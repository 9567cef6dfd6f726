/*
 * Logs every heartbeat reply, parses it into an AgimisConfigEntity together with the session from
 * AppSettings, and passes that entity to the caller's ResponseListener.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 心跳接口回调监听器类
 *
 */
class HeartbeatResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	private final Context context;
	final ApiRequester owner;
	HeartbeatResponseListener(ApiRequester owner,Context context,ResponseListener callback) {
		this.owner=owner;
		this.context=context;
		this.callback=callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// The whole reply is logged at info level on every heartbeat, before any parsing.
			owner.log.info("心跳---> 返回结果： "+response.toString());
			AgimisConfigEntity result = AgimisConfigEntity.parseJsonObject(response, AppSettings.getSession(context));
			if(callback != null){
				callback.onResponse(result);
			}
		} catch (Exception e) {
			owner.log.error("心跳接口回调操作异常", e);
		}
	}

}
