/*
 * Click handler that stops the recording and closes the recording screen in one call.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RecordVideoStopListener implements OnClickListener {
	final RecordVideoActivity activity;

	RecordVideoStopListener(RecordVideoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.stopAndFinish();
	}
}
