/*
 * Runs on the handler's thread and updates BusinessDetailActivity according to msg.what. 1 shows a
 * loaded trip. 2 reports a successful registration, sets result 1000 and closes the screen. 3
 * reports failure. 4 and 5 dismiss the activity's progress dialog, and 5 also asks the user to
 * retry locating. Any other value, such as the -1 BusinessTripLoadThread sends after a failed
 * fetch, is ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;

/**
 * 差旅详情界面 BusinessDetailActivity的消息处理器
 *
 */
class BusinessDetailHandler extends Handler {
	
	final BusinessDetailActivity activity;
	
	BusinessDetailHandler(final BusinessDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:{
			final BusinessTrip trip = (BusinessTrip) msg.obj;
			// A null trip is skipped, so the screen keeps what it already shows.
			if(trip != null){
				//更新UI
				this.activity.showTrip(trip);
			}
			break;
		}
		case 2:{
			//保存登记信息成功
			this.activity.setResult(1000);
			CallLauncher.showShortToast(this.activity, "登记差旅流程操作成功！");
			//退出界面
			this.activity.finish();
			break;
		}
		case 3:{
			CallLauncher.showShortToast(this.activity, "登记差旅流程操作失败！");
			break;
		}
		case 4:{//定位成功
			// progressDialog can be null here, so it is checked before dismissing.
			if(this.activity.progressDialog != null){
				this.activity.progressDialog.dismiss();
			}
			break;
		}
		case 5:{//定位失败
			if(this.activity.progressDialog != null){
				this.activity.progressDialog.dismiss();
			}
			CallLauncher.showShortToast(activity, "定位不到位置，请重试！");
			break;
		}
		}
	}

}
