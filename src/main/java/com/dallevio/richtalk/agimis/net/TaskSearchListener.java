package com.dallevio.richtalk.agimis.net;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.dallevio.richtalk.agimis.domain.TaskEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * Parses the search reply into a TaskEntity before calling back. If parsing fails or the callback
 * throws, that is logged and handed to the error callback.
 */
class TaskSearchListener implements Response.Listener<JSONObject> {

	final TaskApi taskApi;
	private final ResponseListener callback;
	private final ErrorListener errorCallback;

	TaskSearchListener(TaskApi taskApi, ResponseListener callback, ErrorListener errorCallback) {
		this.taskApi = taskApi;
		this.callback = callback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void onResponse(JSONObject result) {
		handleResponse(result);
	}

	public void handleResponse(JSONObject result) {
		try {
			TaskEntity task = TaskEntity.parseJsonObject(result);
			if (callback != null) {
				callback.onResponse(task);
			}
		} catch (Exception e) {
			taskApi.log.error("任务列表回调方法异常", e);
			if (errorCallback != null) {
				errorCallback.onErrorResponse(new ParseError(e));
			}
		}
	}

}
