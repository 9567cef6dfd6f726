/*
 * On a background thread, fetches the activity's current trip from the server by its id and posts
 * the result to the activity's handler as what 1, with the trip in obj. Nothing is fetched or sent
 * when the trip is null or its id is empty.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;

/**
 * 加载差旅详情的线程类
 *
 */
class BusinessTripLoadThread extends Thread {
	
	final BusinessDetailActivity activity;
	
	BusinessTripLoadThread(final BusinessDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if(this.activity.trip != null && !StringUtils.isEmpty(this.activity.trip.getId())){
			final Message msg  = new Message();
			// what starts at -1, so a fetch that throws is still posted from the finally block
			// with a value BusinessDetailHandler ignores.
			msg.what = -1;
			try{
				final BusinessTrip trip = ServerApi.fetchBusinessTrip(this.activity.trip.getId());
				msg.what = 1;
				msg.obj = trip;
			}catch(Exception ex){
				ex.printStackTrace();
				this.activity.logger.error("获取差旅信息出异常啦", ex);
			}finally{
				this.activity.handler.sendMessage(msg);
			}
		}
	}

}
