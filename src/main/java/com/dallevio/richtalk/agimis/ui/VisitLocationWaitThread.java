/*
 * Worker thread that waits for AppState.location to gain a description before a visit record is
 * submitted. It reaches the activity through dialogListener.parent.activity, polls the shared
 * AppState, and reports back only through messages 4 or 5 to that activity's handler, so the UI
 * side never blocks on the wait.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.StringUtils;

/**
 * 获取到客户拜访的地理位置的线程
 *
 */
class VisitLocationWaitThread extends Thread {
	
	final VisitDialogListener dialogListener;
	
	VisitLocationWaitThread(final VisitDialogListener dialogListener){
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void run() {
		//开始等待定位的时间
		final long startTime = System.currentTimeMillis();
		// Polls every 100 ms for up to about 8 seconds, roughly 80 checks, until a location with a
		// description exists.
		while(AppState.location == null || StringUtils.isEmpty(AppState.location.getLocDesc())){
			// The deadline is checked before each sleep, so the last check can come up to one 100
			// ms sleep after 8000 ms. The condition is checked again after the loop because a
			// timeout and a success both end the loop.
			if(System.currentTimeMillis() - startTime > 8000){
				break;
			}
			try{
				// An interrupted sleep is only logged, and polling goes on until the deadline.
				Thread.sleep(100);
			}catch(Exception ex){
				this.dialogListener.parent.activity.logger.error("线程出错", ex);
			}
		}
		// Timeout sends 5; success calls submitRecord() on this worker thread, then sends 4 to
		// close the progress dialog.
		if(AppState.location == null || StringUtils.isEmpty(AppState.location.getLocDesc())){
			final Message msg = new Message();
			msg.what = 5;
			this.dialogListener.parent.activity.handler.sendMessage(msg);	
		}else{
			this.dialogListener.parent.activity.submitRecord();
			final Message msg = new Message();
			msg.what = 4;
			this.dialogListener.parent.activity.handler.sendMessage(msg);
		}
	}
}
