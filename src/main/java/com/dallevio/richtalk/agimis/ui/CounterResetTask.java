package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

class CounterResetTask implements Runnable {
	
	final AboutClickListener listener;
	
	CounterResetTask(final AboutClickListener listener){
		this.listener = listener;
	}

	/**
	 * Clears clickCount, then posts what 0 so the handler side can react to the reset.
	 */
	@Override
	public void run() {
		//还原累计计数。
		this.listener.activity.clickCount = 0;
		final Message msg = new Message();
		msg.what = 0;
		listener.activity.callMonitorHandler.sendMessage(msg);
	}

}
