/*
 * Fetches one page of business trips from the server on a background thread and posts the outcome
 * to a handler the caller supplies. On success, what holds the list size and obj the list. On
 * failure, what is -1 and obj the exception, which is also logged. arg1 carries the request id in
 * both cases, so the receiver can match replies to requests.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallevio.richtalk.agimis.domain.BusinessTripList;
import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * @Description: 获取差旅列表线程
 * @ClassName BusinessTripListThread
 */
class BusinessTripListThread extends Thread {
	private final int pageNo;
	private final String keyword;
	private final int requestId;
	private final Handler resultHandler;
	final BusinessActivity activity;

	/**
	 * @Description: BusinessTripListThread构造方法
	 */
	BusinessTripListThread(BusinessActivity activity, int pageNo, String keyword,
						   int requestId, Handler resultHandler) {
		super();
		this.activity = activity;
		this.pageNo = pageNo;
		this.keyword = keyword;
		this.requestId = requestId;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		final Message message = new Message();
		try {
			final int numPerPage = 8;
			final BusinessTripList list = ServerApi.fetchBusinessTrips(
					pageNo, numPerPage, keyword);
			// what=0 means an empty page, not an error; only a thrown exception gives -1.
			message.what = list.getListSize();
			message.obj = list;
		} catch (Exception e) {
			message.what = -1;
			message.obj = e;
			activity.logger.error("获取差旅列表失败", e);
		}
		message.arg1 = requestId;
		Log.i("abc", message.what + " = ");
		resultHandler.sendMessage(message);
	}
}
