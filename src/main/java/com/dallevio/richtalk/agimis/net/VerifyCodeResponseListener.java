/*
 * Passes the verify-code reply to the caller unchanged, as the raw JSONObject, without reading it.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 获取短信码接口回调监听器类
 *
 */
class VerifyCodeResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	final ApiRequester owner;
	
	VerifyCodeResponseListener(ApiRequester owner,ResponseListener callback) {
		this.owner=owner;
		this.callback=callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The try only catches exceptions thrown by the caller's callback, which are logged and
		// not reported anywhere else.
		try {
			if(callback != null){
				callback.onResponse(response);
			}
		} catch (Exception e) {
			owner.log.error("获取短信验证码接口回调操作异常", e);
		}
	}

}
