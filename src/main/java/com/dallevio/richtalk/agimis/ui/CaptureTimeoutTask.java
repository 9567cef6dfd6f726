/*
 * Each timer tick increments the activity's tickCount. On exactly the fifth tick, if the camera
 * has not been launched, it sends what 10001 to resultHandler.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import java.util.TimerTask;

class CaptureTimeoutTask extends TimerTask {
	
	final CaptureActivity activity;
	
	CaptureTimeoutTask(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.tickCount ++;
		// The equality test fires only once per count; later ticks send nothing until tickCount is
		// reset.
		if(this.activity.tickCount == 5 && !this.activity.cameraLaunched){
			final Message msg = new Message();
			msg.what = 10001;//超时
			this.activity.resultHandler.sendMessage(msg);
		}
	}
}
