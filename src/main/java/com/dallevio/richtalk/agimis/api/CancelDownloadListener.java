/*
 * Closes the download dialog and raises the cancelled flag, which the download loop reads after
 * each chunk.
 */
package com.dallevio.richtalk.agimis.api;

import android.view.View;

class CancelDownloadListener implements android.view.View.OnClickListener {
	final ProgressTask task;

	CancelDownloadListener(ProgressTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		task.downloadDialog.dismiss();
		task.cancelled = true;
	}
}
