/*
 * Response callback for a task detail request. The response is cast to TaskEntity; if it is null,
 * an error message is shown, otherwise it is stored on TaskInfoActivity and bound into its views.
 * The progress display is dismissed in both cases.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.TaskEntity;

class TaskDetailLoadCallback implements ResponseListener {
	final TaskInfoActivity activity;

	TaskDetailLoadCallback(TaskInfoActivity activity) {
		this.activity = activity;
	}

	public void onDetailLoaded(TaskEntity task) {
		if (task == null)
			activity.showMessage(false, "无法获取详情！请返回");
		else {
			activity.task = task;
			activity.bindViews();
		}
		activity.dismissProgress();
	}

	@Override
	public void onResponse(Object response) {
		onDetailLoaded((TaskEntity) response);
	}
}
