/*
 * Click listener that finishes its AttendanceActivity when the attached view is tapped, closing
 * the attendance screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class AttendanceBackListener implements View.OnClickListener {
	private final AttendanceActivity activity;

	AttendanceBackListener(AttendanceActivity attendanceActivity) {
		this.activity = attendanceActivity;
	}
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
