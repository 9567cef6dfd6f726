package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.domain.TaskEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class TaskDetailListener implements Response.Listener<JSONObject> {

	final TaskApi taskApi;
	private final ResponseListener callback;

	TaskDetailListener(TaskApi taskApi, ResponseListener callback) {
		this.taskApi = taskApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject result) {
		handleResponse(result);
	}

	public void handleResponse(JSONObject result) {
		try {

			// Detail replies use the single-item parser. If parsing throws, the error is logged and
			// the callback gets null, its no-detail case.
			TaskEntity task = TaskEntity.parseItemJsonObject(result);
			if (callback != null) {
				callback.onResponse(task);
			}

		} catch (Exception e) {
			taskApi.log.error("任务详情回调方法异常", e);
			if (callback != null) {
				callback.onResponse(null);
			}
		}
	}

}
