/*
 * Handles the JSON reply to the task completion request. When "code" equals ServerApi.successCode,
 * it shows success and calls finishWithResult(true). Otherwise it shows failure and leaves the
 * activity open.
 */
package com.dallevio.richtalk.agimis.ui;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class TaskInfoSubmitCallback implements ResponseListener {
	final TaskInfoActivity activity;

	TaskInfoSubmitCallback(TaskInfoActivity activity) {
		this.activity = activity;
	}

	public void onResult(JSONObject result) {
		int code = result.optInt("code");
		if (code == ServerApi.successCode) {
			activity.showMessage(true, "任务成功");
			// Progress is dismissed before finishing, so no dialog stays attached to an activity
			// that is closing.
			activity.dismissProgress();
			activity.finishWithResult(true);
		} else {
			activity.showMessage(false, "任务失败");
			activity.dismissProgress();
		}
	}

	@Override
	public void onResponse(Object response) {
		onResult((JSONObject) response);
	}
}
