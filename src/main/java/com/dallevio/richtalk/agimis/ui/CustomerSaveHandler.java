/*
 * Receives the save outcome from CustomerSaveThread. what 0 re-enables the submit button and
 * reports failure. what 1 re-enables it, reports success, sets result 1000 and closes the screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;

/**
 * 线程与主线程之间的消息处理，更新UI
 *
 */
class CustomerSaveHandler extends Handler {
	
	final CustomerAddActivity activity;
	
	CustomerSaveHandler(final CustomerAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 0:{
			this.activity.submitButton.setEnabled(true);
			CallLauncher.showShortToast(activity, "不好意思，客户新增失败！");
			break;
		}
		case 1:{
			this.activity.submitButton.setEnabled(true);
			CallLauncher.showShortToast(activity, "恭喜您，客户新增成功！");
			//退出界面并且返回用户查询页面，通知更新数据列表
			this.activity.setResult(1000);
			this.activity.finish();
			break;
		}
		}
	}
}
