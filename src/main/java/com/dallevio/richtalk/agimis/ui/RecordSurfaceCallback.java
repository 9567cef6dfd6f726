package com.dallevio.richtalk.agimis.ui;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

/**
 * Ties the recording to the preview surface: it is prepared on create, and on destroy it is
 * stopped and the screen closes. Size changes are ignored.
 */
class RecordSurfaceCallback implements Callback {
	final RecordVideoActivity activity;

	RecordSurfaceCallback(RecordVideoActivity activity) {
		this.activity = activity;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		activity.prepareRecording();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.stopAndFinish();
	}
}
