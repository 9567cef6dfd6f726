/*
 * Passes a successful feedback reply to the caller's callback as the raw JSONObject. If the
 * callback throws, the exception is caught and logged through TaskApi.log instead of propagating
 * to Volley.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class TaskFeedbackListener implements Response.Listener<JSONObject> {

	final TaskApi taskApi;
	private final ResponseListener callback;

	TaskFeedbackListener(TaskApi taskApi, ResponseListener callback) {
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
			taskApi.log.error("任务反馈回调方法异常", e);
		}
	}

}
