/*
 * Dialog button handler that calls submitFinish on TaskInfoActivity; the which argument is
 * ignored, so it acts the same whichever button it is attached to.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class TaskInfoDialogOkListener implements DialogInterface.OnClickListener {
	final TaskInfoActivity activity;

	TaskInfoDialogOkListener(TaskInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.submitFinish();
	}
}
