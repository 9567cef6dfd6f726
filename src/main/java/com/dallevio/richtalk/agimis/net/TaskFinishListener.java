/*
 * Passes a finish-task reply unchanged to the caller's callback when one is set. If the callback
 * throws, the exception is caught and logged so it does not escape into Volley's delivery.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class TaskFinishListener implements Response.Listener<JSONObject> {

	final TaskApi taskApi;
	private final ResponseListener callback;

	TaskFinishListener(TaskApi taskApi, ResponseListener callback) {
		this.taskApi = taskApi;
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
			taskApi.log.error("任务完成回调方法异常", e);
		}
	}

}
