/*
 * On a background thread, fetches one page of customers for a keyword, passing 8 as the size that
 * the list handler and scroll listener assume, and posts it to the given handler. On success, what
 * is the page's item count and obj is the CustomerList. On any exception, what is -1 and obj is
 * the exception. arg1 always carries requestTag.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.CustomerList;

/**
 * 客户列表的加载类
 *
 */
class CustomerListLoadThread extends Thread {
	
	final CustomerActivity activity;
	
	private final int pageNo;
	private final String keyword;
	private final int requestTag;
	private final Handler replyHandler;
	
	CustomerListLoadThread(final CustomerActivity activity, final int pageNo, final String keyword, final int requestTag, final Handler replyHandler){
		super();
		this.activity = activity;
		this.pageNo = pageNo;
		this.keyword = keyword;
		this.requestTag = requestTag;
		this.replyHandler = replyHandler;
	}

	@Override
	public void run() {
		final Message msg  = new Message();
		try{
			final CustomerList list = ServerApi.fetchCustomers(this.pageNo, 8, this.keyword);
			msg.what = list.getListSize();
			msg.obj = list;
		}catch(Exception ex){
			msg.what = -1;
			msg.obj = ex; 
		}
		msg.arg1 = this.requestTag;
		this.replyHandler.sendMessage(msg);
	}
}
