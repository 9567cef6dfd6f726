/*
 * Adapts a Volley error for attendance requests: it forwards the error to the optional
 * ErrorListener first, then logs it through owner's logger, using the server's response body as
 * text when one was sent and the exception otherwise.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AttendanceSendErrorListener implements Response.ErrorListener {

	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;
	final AttendanceApi owner;
	AttendanceSendErrorListener(AttendanceApi owner,
			com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
		this.owner=owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback != null){
			callback.onErrorResponse(error);
		}
		if(error != null && error.networkResponse != null && error.networkResponse.data != null){
			byte[] errorData = error.networkResponse.data;
			owner.log.error("考勤接口回调方法异常:  " + new String(errorData));
		}else{
			owner.log.error("考勤接口回调方法异常: ", error);
		}
	}

}
