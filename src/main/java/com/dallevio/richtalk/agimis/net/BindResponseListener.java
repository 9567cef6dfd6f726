/*
 * Handles the bind reply by running the AuthInfoEntity parse with the session, only when the
 * reply's code equals ServerApi.successCode, and then giving the raw JSON to the caller.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 绑定接口回调监听器类
 *
 */
class BindResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	private final Context context;
	final ApiRequester owner;
	BindResponseListener(ApiRequester owner,Context context,ResponseListener callback) {
		this.owner=owner;
		this.context=context;
		this.callback=callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {	
			// A reply without an integer "code" makes getInt throw, which skips the callback.
			if(response.getInt("code") == ServerApi.successCode){
				AuthInfoEntity.parseJsonObject(response, AppSettings.getSession(context));
			}
			// The caller receives the raw response whatever the code, so it must check the code
			// itself.
			if(callback != null){
				callback.onResponse(response);
			}
		} catch (Exception e) {
			owner.log.error("绑定接口回调操作异常", e);
		}
	}

}
