/*
 * Each run counts one more second and posts the formatted time since the start as what 51 to the
 * recording screen's handler. It stops the recording once the count reaches the maximum.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.DeviceUtils;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final RecordVideoActivity activity;
	RecordTimerTask(RecordVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
			activity.elapsedSeconds++;
			final String elapsed = DeviceUtils.formatDuration(
					activity.startTime, System.currentTimeMillis());
			Message message = new Message();
			message.what = 51;
			message.obj = elapsed;
			activity.handler.sendMessage(message);
			if (activity.elapsedSeconds == activity.maxDurationSeconds) {
				activity.stopAndFinish();
			}
	}
}
