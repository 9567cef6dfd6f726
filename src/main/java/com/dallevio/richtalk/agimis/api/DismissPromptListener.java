/*
 * Closes the task's update prompt without starting a download and leaves the rest of the task as
 * it is.
 */
package com.dallevio.richtalk.agimis.api;

import android.view.View;

class DismissPromptListener implements android.view.View.OnClickListener {
	final ProgressTask task;

	DismissPromptListener(ProgressTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		task.promptDialog.dismiss();
	}
}
