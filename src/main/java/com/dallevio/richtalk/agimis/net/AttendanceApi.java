/*
 * Sends attendance requests to the partition server through a shared Volley queue.
 * fetchAttendancePage asks for one page of a terminal's records, and sendAttendance posts a JSON
 * body the caller builds. Each request gets a success listener and an error listener from this
 * package; these log through this object's log field and then pass results to the caller's
 * callbacks. Both methods queue nothing, and call neither callback, when CallLauncher.checkNetwork
 * returns false.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceApi {
	private RequestQueue requestQueue;
	/**
	 * Package-visible so the attendance listener classes can log their failures here.
	 */
	Logger log = Logger.getLogger(AttendanceApi.class);
	public static String attendancePageUrl = "http://%s/agmis/getAttencPageByTerminal";
	public static String attendanceSendUrl = "http://%s/agmis/attendanceSendServlet";

	public AttendanceApi(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public void fetchAttendancePage(Context context, String terminal,
			int curPage, int pageSize, int totalPages,
			ResponseListener responseListener,
			ErrorListener errorListener) throws JSONException {

		if (CallLauncher.checkNetwork(context)) {
			// The %s is filled with the partition host read from settings on every call, so a
			// changed setting takes effect on the next request.
			String url = String.format(attendancePageUrl, AppSettings.getPartitionUrl(context));
			JSONObject json = new JSONObject();
			json.put("terminal", terminal);
			// reportDate is always the device's current date as yyyy-MM-dd, so only today's
			// records can be paged.
			json.put("reportDate", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
			json.put("curpage", curPage);
			json.put("pagesize", pageSize);
			JsonObjectRequest request = new JsonObjectRequest(url, json, new AttendanceListener(this,
					responseListener), new AttendanceErrorListener(this, errorListener));
			requestQueue.add(request);
		}
	}

	public void sendAttendance(Context context, JSONObject data, ResponseListener responseListener, ErrorListener errorListener) {
		if (CallLauncher.checkNetwork(context)) {
			String url = String.format(attendanceSendUrl, AppSettings.getPartitionUrl(context));
			JsonObjectRequest request = new JsonObjectRequest(url, data, new AttendanceSendListener(this, responseListener), new AttendanceSendErrorListener(this, errorListener));
			requestQueue.add(request);
		}
	}
}
