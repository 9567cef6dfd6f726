/*
 * Back click listener for the task detail screen. Every click, whatever the view, ends the screen
 * through finishWithResult.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class TaskInfoBackListener implements View.OnClickListener {
	final TaskInfoActivity activity;

	TaskInfoBackListener(TaskInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves with finishWithResult(false), unlike the success path, which passes true.
	 */
	public void onClick(View v) {
		activity.finishWithResult(false);
	}
}
