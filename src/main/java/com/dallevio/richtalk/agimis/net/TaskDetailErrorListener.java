/*
 * Passes a failed task detail request to the caller's error callback, if one was given. It then
 * logs through the TaskApi logger: the server's response body as text when Volley captured one,
 * otherwise the VolleyError with its stack trace.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskDetailErrorListener implements Response.ErrorListener {

	final TaskApi taskApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	TaskDetailErrorListener(TaskApi taskApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
		this.taskApi = taskApi;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onErrorResponse(error);
		}
		if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
			byte[] data = error.networkResponse.data;
			taskApi.log.error("获取任务详情回调方法异常:" + new String(data));
		} else {
			taskApi.log.error("获取任务详情回调方法异常: ", error);
		}
	}

}
