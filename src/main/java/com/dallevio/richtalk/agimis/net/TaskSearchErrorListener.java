/*
 * Handles Volley-level failures of the task search; TaskSearchListener reports parse failures to
 * the caller directly. The caller's callback sees the error first, then TaskApi.log records the
 * response body text or, when there is none, the error.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskSearchErrorListener implements Response.ErrorListener {

	final TaskApi taskApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	TaskSearchErrorListener(TaskApi taskApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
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
			taskApi.log.error("任务列表回调方法异常:" + new String(data));
		} else {
			taskApi.log.error("任务列表回调方法异常: ", error);
		}
	}

}
