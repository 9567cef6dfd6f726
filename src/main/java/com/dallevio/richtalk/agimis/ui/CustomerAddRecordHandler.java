/*
 * Shows the outcome of saving a visit record, on the UI thread. Code 1 shows a success toast, sets
 * result 1000 and closes the screen; 0 shows a failure toast. Code 4 dismisses the progress
 * dialog, and 5 also asks the user to retry locating.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;

/**
 * 主线程(UI线程)
 *
 * 对于显示控件的界面更新只是由UI线程负责
 */

class CustomerAddRecordHandler extends Handler {
	final CustomerAddRecordlActivity activity;
	
	CustomerAddRecordHandler(CustomerAddRecordlActivity _activity){
		this.activity=_activity; 
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//不好意思，新增客户拜访记录失败！
		case 0:
			CallLauncher.showShortToast(this.activity, "不好意思，新增客户拜访记录失败！");
			break;
		//恭喜您，新增客户拜访记录成功！
		case 1:
			CallLauncher.showShortToast(this.activity, "恭喜您，新增客户拜访记录成功！");
			activity.setResult(1000);
			activity.finish();
			break;
		case 4:
			// The progress dialog may not exist, so it is checked before it is dismissed.
			if (this.activity.progressDialog!=null) {
				this.activity.progressDialog.dismiss();
			}
			break;
		case 5:
			if (this.activity.progressDialog!=null) {
				this.activity.progressDialog.dismiss();
			}
			CallLauncher.showShortToast(this.activity, "定位不到位置，请重试！");
			break;
		default:
			break;
		}
	}
}
