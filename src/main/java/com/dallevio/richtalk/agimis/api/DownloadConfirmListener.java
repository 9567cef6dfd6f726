/*
 * Confirms the update prompt: closes it first, then asks the task to start the download.
 */
package com.dallevio.richtalk.agimis.api;

import android.view.View;

class DownloadConfirmListener implements android.view.View.OnClickListener {
	final ProgressTask task;

	DownloadConfirmListener(ProgressTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		task.promptDialog.dismiss();
		task.startDownload();
	}
}
