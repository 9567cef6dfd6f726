/*
 * Turns a successful attendance page reply into an AttendanceEntity and passes it to the caller's
 * callback. An exception from parsing or from the callback is logged through the owning
 * AttendanceApi and not rethrown. After a parse failure, no callback at all is called.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class AttendanceListener implements Response.Listener<JSONObject> {

	final AttendanceApi attendanceApi;
	private final ResponseListener callback;

	AttendanceListener(AttendanceApi attendanceApi, ResponseListener callback) {
		this.attendanceApi = attendanceApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject result) {
		handleResponse(result);
	}

	public void handleResponse(JSONObject result) {
		try {
			AttendanceEntity attendancePage = AttendanceEntity.parseJsonObject(result);
			if (callback != null) {
				callback.onResponse(attendancePage);
			}
		} catch (Exception e) {
			attendanceApi.log.error("考勤列表解析异常", e);
		}
	}

}
