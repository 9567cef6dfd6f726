/*
 * Builds a visit record from the customer id, the current location held in AppState and the remark
 * text, then submits it through ServerApi off the UI thread. The result goes to the screen's
 * handler from the finally block, so a submit that throws still reports back.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.VisitRecord;

/**
 * 工作线程
 *
 * 提交新的客户拜访记录，并把结果发给界面的Handler
 */

class CustomerAddRecordThread extends Thread {
	final CustomerAddRecordlActivity activity;

	CustomerAddRecordThread(CustomerAddRecordlActivity _activity){
		this.activity=_activity; 
	}
	
	@Override
	public void run() {
		VisitRecord record = new VisitRecord();
		record.setVisitid(this.activity.customer.getId());

		record.setLocDesc(AppState.location.getLocDesc());
		record.setLon(AppState.location.getLongitude());
		record.setLat(AppState.location.getLattitude());

		record.setRemark(this.activity.remarkEdit.getText().toString());
		
		Message msg=new Message();
		
		try {
			boolean result = ServerApi.insertVisitRecord(record);
			// A false result leaves what at its default 0, which the handler shows as a failure,
			// the same as an exception.
			if(result)msg.what=1;
		} catch (Exception e) {
			msg.what=0;
			e.printStackTrace();
			activity.logger.error("新增拜访记录失败", e);
		}finally{
			this.activity.handler.sendMessage(msg);
		}
	}
}
