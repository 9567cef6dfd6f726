/*
 * Error side of the finish-task request. The caller's callback, when present, gets the VolleyError
 * first. Then the owning TaskApi logs the response body as text or, when none arrived, the error
 * object itself.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskFinishErrorListener implements Response.ErrorListener {

	final TaskApi taskApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	TaskFinishErrorListener(TaskApi taskApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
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
			taskApi.log.error("任务完成回调方法异常:" + new String(data));
		} else {
			taskApi.log.error("任务完成回调方法异常: ", error);
		}
	}

}
