/*
 * Cancel listener that dismisses the dialog and sets cancelled on the ProgressTask it was given.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ProgressTask task;
	ProgressCancelListener(ProgressTask task) {
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		this.task.cancelled = true;
	}
}
