/*
 * Logs the location-report reply and passes the raw JSONObject to the caller without parsing it.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 位置上报接口回调监听器类
 *
 */
class ReportResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	final ApiRequester owner;
	
	ReportResponseListener(ApiRequester owner,ResponseListener callback) {
		this.owner=owner;
		this.callback=callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// A null reply is logged with a fixed placeholder text, but it is still passed on to
			// the callback as null.
			owner.log.info("位置上报---> 返回结果:"+(response != null ? response.toString() : "无返回结果"));
			if(callback != null){
				callback.onResponse(response);
			}
		} catch (Exception e) {
			owner.log.error("获取短信验证码接口回调操作异常", e);
		}
	}

}
