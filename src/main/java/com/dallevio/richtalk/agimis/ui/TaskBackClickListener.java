/*
 * Back-button handler that finishes the TaskActivity it holds without setting any result.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class TaskBackClickListener implements View.OnClickListener {
	final TaskActivity activity;

	TaskBackClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
