/*
 * Turns the save thread's result message into screen changes. what=1 re-enables submit, shows a
 * success toast, sets result code 1001 and finishes the activity. what=-1 re-enables submit and
 * shows a failure toast. Any other code is ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;

/**
 * @Description: 差旅新增线程处理器
 * @ClassName BusinessAddHandler
 */
class BusinessAddHandler extends Handler {
	final BusinessAddActivity activity;

	BusinessAddHandler(BusinessAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				// 提交成功
				activity.submitButton.setEnabled(true);
				CallLauncher.showShortToast(activity, "保存差旅计划成功！");
				// The screen that opened this one receives 1001 as the result code after a
				// successful save.
				activity.setResult(1001);
				this.activity.finish();
				break;
			case -1:
				// 提交有错
				activity.submitButton.setEnabled(true);
				CallLauncher.showShortToast(activity, "保存差旅计划失败！");
				break;
			default:
				break;
		}
	}
}
