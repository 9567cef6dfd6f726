/*
 * Handles the JSON reply to a feedback submission on TaskInfoActivity. A "code" equal to
 * ServerApi.successCode shows success, dismisses progress and reloads the task through loadTask;
 * any other value shows failure. A missing code is read as 0 by optInt and compared the same way.
 */
package com.dallevio.richtalk.agimis.ui;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class TaskFeedbackCallback implements ResponseListener {
	final TaskInfoActivity activity;

	TaskFeedbackCallback(TaskInfoActivity activity) {
		this.activity = activity;
	}

	public void onFeedbackResult(JSONObject result) {
		int code = result.optInt("code");
		if (code == ServerApi.successCode) {
			activity.showMessage(true, "反馈成功");
			activity.dismissProgress();
			activity.loadTask();
		} else {
			activity.showMessage(false, "反馈失败");
			activity.dismissProgress();
		}
	}

	@Override
	public void onResponse(Object response) {
		onFeedbackResult((JSONObject) response);
	}
}
