/*
 * Runs when a task list request fails. It shows a toast, stops the loading animation, hides the
 * loading layout and turns the footer into a load-failed message. loadState is set to 1, the value
 * TaskScrollListener requires before loading the next page, so scrolling to the footer again
 * starts a new request.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class TaskListErrorCallback implements ErrorListener {
	final TaskActivity activity;

	TaskListErrorCallback(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CallLauncher.showShortToast(activity, "获取任务列表出错!");
		activity.loadingIcon.clearAnimation();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.footerView.setVisibility(View.VISIBLE);
		activity.loadState = 1;
		activity.footerText.setText(StringRes.loadFailed);
		activity.footerProgress.setVisibility(View.GONE);
	}
}
