/*
 * Handles a failed attendance-list request by showing a short toast, stopping the loading dialog
 * and refresh animation, and switching the activity's bottom view to the load-failed text. It
 * changes the activity's shared fields directly.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class AttendanceErrorListener implements ErrorListener {
	private final AttendanceActivity activity;

	AttendanceErrorListener(AttendanceActivity attendanceActivity) {
		this.activity = attendanceActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CallLauncher.showShortToast(this.activity, "获取考勤列表出错!");
		this.activity.dismissLoading();
		this.activity.refreshPic.clearAnimation();
		this.activity.refreshLayout.setVisibility(View.GONE);
		this.activity.bottomView.setVisibility(View.VISIBLE);
		// Uses the same loadState value that AttendanceLoadListener sets after a full page, so a
		// failure leaves the list in the more-to-load state.
		this.activity.loadState = 1;
		this.activity.bottomText.setText(StringRes.load_failed);
		this.activity.bottomProgressBar.setVisibility(View.GONE);
	}
}
