/*
 * Volley error handler for attendance page requests. It passes the error to the caller's callback
 * when there is one, then logs the server's response body decoded with the platform charset, or
 * the VolleyError itself when no body arrived. If the callback throws, nothing is logged.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AttendanceErrorListener implements Response.ErrorListener {

	final AttendanceApi attendanceApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	AttendanceErrorListener(AttendanceApi attendanceApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
		this.attendanceApi = attendanceApi;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		if (callback != null) {
			callback.onErrorResponse(error);
		}
		if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
			byte[] data = error.networkResponse.data;
			attendanceApi.log.error("获取考勤列表方法异常:" + new String(data));
		} else {
			attendanceApi.log.error("获取考勤列表方法异常: ", error);
		}
	}

}
