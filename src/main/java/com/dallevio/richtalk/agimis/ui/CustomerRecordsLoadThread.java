package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.VisitRecordList;

/**
 * 工作线程
 *
 * 加载客户的拜访记录(每页8条)，并把结果发给指定的Handler
 */

class CustomerRecordsLoadThread extends Thread {
	private final int pageNo;
	private final Handler handler;
	private final int resultType;
	final CustomerRecordsActivity activity;
	/**
	 * Callers pass a page number starting at 1. resultType is copied into arg1 so the
	 * handler knows whether to replace or append.
	 */
	CustomerRecordsLoadThread(CustomerRecordsActivity _activity,int pageNo,int resultType,Handler handler){
		this.activity=_activity;
		this.pageNo=pageNo;
		this.resultType=resultType;
		this.handler=handler;
	}

	@Override
	public void run() {
		Message msg=new Message();
		try{
			VisitRecordList visitRecordList=ServerApi.fetchVisitRecords(this.activity.customerId,pageNo,8);
		    // what holds the row count, so 0 rows is a valid success and is kept distinct from the
		    // -1 failure code.
		    msg.what= visitRecordList.getListSize();
		    msg.obj = visitRecordList;
		}catch(Exception e){
			msg.what=-1;
			msg.obj = e;
			activity.logger.error("获取差旅列表失败",e);
		}
		// arg1 is set on both the success and the failure path before sending.
		msg.arg1=resultType;
		Log.i("abc",msg.what+" = ");
		handler.sendMessage(msg);
	}
}
