/*
 * Background thread that records the next step of a business trip on the server and reports the
 * outcome to BusinessDetailActivity through its handler. It reads the trip, the remark text and
 * AppState.location, and makes one blocking ServerApi call off the main thread. It always posts
 * exactly one message, whose what value tells the handler how the call ended.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * 更新差旅流程状态的线程
 *
 */
class TravelRecordSaveThread extends Thread {
	
	final BusinessDetailActivity activity;
	
	TravelRecordSaveThread(final BusinessDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// The message is created before the try so the finally block can always send it, even
		// after an exception.
		final Message msg  = new Message();
		try{
			// Registers the next step: the status sent is the current status plus one, e.g. 2
			// becomes 3, with the current app location attached.
			boolean flag = ServerApi.insertTravelRecord(this.activity.trip.getId(), 
					this.activity.remarkEdit.getText().toString(), 
					AppState.location.getLongitude(), 
					AppState.location.getLattitude(),
					AppState.location.getLocDesc(),
					(this.activity.trip.getStatus() + 1));
			// 2 on success, 3 when the server returns false; an exception leaves what at 0.
			msg.what = 2;
			if(!flag){
				msg.what = 3;
			}
		}catch(Exception ex){
			this.activity.logger.error("登记差旅流程信息出异常", ex);
		}finally{
			this.activity.handler.sendMessage(msg);
		}
	}
}
