/*
 * Turns a successful auth reply into an AuthInfoEntity, parsed together with the session from
 * AppSettings, and delivers it to the caller. Any failure is logged and sent to the caller's
 * ErrorListener as a ParseError.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 授权接口回调监听器类
 *
 */
class AuthResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	private final ErrorListener errorCallback;
	private final Context context;
	final ApiRequester owner;
	
	AuthResponseListener(ApiRequester owner,Context context,ResponseListener callback,ErrorListener errorCallback) {
		this.owner=owner;
		this.context=context;
		this.callback=callback;
		this.errorCallback=errorCallback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// A reply that parseJsonObject cannot handle throws into the catch below, so the
			// success callback is skipped.
			AuthInfoEntity result = AuthInfoEntity.parseJsonObject(response, AppSettings.getSession(context));
			if(callback != null){
				callback.onResponse(result);
			}
		} catch (Exception e) {
			owner.log.error("授权接口回调方法异常", e);
			if(errorCallback != null){
				errorCallback.onErrorResponse(new ParseError(e));
			}
		}
	}

}
