/*
 * Passes the raw JSON reply of an attendance send to the caller's callback without parsing it. If
 * the callback throws, the exception is caught and logged through the owning AttendanceApi, so it
 * does not propagate back into Volley.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class AttendanceSendListener implements Response.Listener<JSONObject> {

	final AttendanceApi attendanceApi;
	private final ResponseListener callback;

	AttendanceSendListener(AttendanceApi attendanceApi, ResponseListener callback) {
		this.attendanceApi = attendanceApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject result) {
		handleResponse(result);
	}

	public void handleResponse(JSONObject result) {
		try {
			if (callback != null) {
				callback.onResponse(result);
			}
		} catch (Exception e) {
			attendanceApi.log.error("考勤操作异常", e);
		}
	}

}
