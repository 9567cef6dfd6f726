/*
 * Volley error listener for the video-record-log request. It forwards the error to the caller
 * first, when a callback is given, and then logs the server's reply body or the error.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

/**
 * 插入录制视频日志接口回调监听器类
 *
 */
class RecordLogErrorListener implements Response.ErrorListener{

	private final ErrorListener callback;
	final ApiRequester owner;
	
	RecordLogErrorListener(ApiRequester owner,ErrorListener callback) {
		this.owner=owner;
		this.callback=callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback != null){
			callback.onErrorResponse(error);
		}
		// The body is decoded with the platform default charset; without a network response, the
		// VolleyError is logged with its stack trace.
		if(error != null && error.networkResponse != null && error.networkResponse.data != null){
			byte[] errorData = error.networkResponse.data;
			owner.log.error("插入录制实时视频接口回调方法异常:  " + new String(errorData));
		}else{
			owner.log.error("插入录制实时视频接口回调方法异常: ", error);
		}
	}

}
