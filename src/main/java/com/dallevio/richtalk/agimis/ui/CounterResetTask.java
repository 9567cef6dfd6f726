package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

class CounterResetTask implements Runnable {
	
	final AboutClickListener activity;
	
	CounterResetTask(final AboutClickListener activity){
		this.activity = activity;
	}

	/**
	 * Clears testCount, then posts what 0 so the handler side can react to the reset.
	 */
	@Override
	public void run() {
		//还原累计计数。
		this.activity.activity.testCount = 0;
		final Message msg = new Message();
		msg.what = 0;
		activity.activity.callMonitorHandler.sendMessage(msg);
	}

}
