/*
 * Passes the video-record-log reply to the caller unchanged, as the raw JSONObject, without
 * reading it.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 插入录制视频日志接口回调监听器类
 *
 */
class RecordLogResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	final ApiRequester owner;
	
	RecordLogResponseListener(ApiRequester owner,ResponseListener callback) {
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
			owner.log.error("插入录制实时视频接口回调方法异常", e);
		}
	}

}
