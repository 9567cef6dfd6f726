/*
 * Receives the automatic check's result on the handler's thread and chooses between starting a
 * download, showing the update dialog, or reporting failure to a user who asked.
 */
package com.dallevio.richtalk.agimis.api;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.domain.Update;

class AutoUpdateHandler extends Handler {
	final ProgressTask task;
	private final boolean userInitiated;

	AutoUpdateHandler(ProgressTask task, boolean userInitiated) {
		super();
		this.task = task;
		this.userInitiated = userInitiated;
	}

	public void handleMessage(Message message) {
		// A result is handled only when there is no progress dialog or the dialog is still
		// showing; if the dialog was already dismissed, the result is ignored.
		if (task.progressDialog == null
				|| task.progressDialog.isShowing()) {
			if (task.progressDialog != null) {
				task.progressDialog.dismiss();
				task.progressDialog = null;
			}
			if (message.what == 1) {
				task.update = (Update) message.obj;
				if (task.update != null) {
					task.downloadUrl = task.update.downloadUrl;
					// A negative current version downloads at once, but only for a user-started
					// check. Otherwise a higher versionCode, such as 12 against a current 11,
					// opens the update dialog, and an equal or lower one does nothing.
					if (task.currentVersion < 0 && userInitiated) {
						task.startDownload();
					} else if (task.currentVersion < task.update.versionCode
							.intValue()) {
						task.updateLog = task.update.updateLog;
						task.showUpdateDialog();
					}
				}
			} else if (userInitiated) {
				// The check failed (what == -1): a check the user started says so.
				task.showResult(1);
			}
		}
	}
}
