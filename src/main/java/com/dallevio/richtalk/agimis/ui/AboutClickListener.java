package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity about) {
		super();
		this.activity = about;
	}

	@Override
	public void onClick(View v) {
		// The first click schedules CounterResetTask after timeOut. Clicks 1–4 send what=1
		// with the count, the fifth sends what=3, and later clicks send what=2 with a wait notice.
		activity.clickCount++;
		final Message msg = activity.callMonitorHandler.obtainMessage();
		if (activity.clickCount == 1) {
			Handler handler = new Handler();
			// 首次点击时启动延时任务
			handler.postDelayed(new CounterResetTask(this),
					activity.timeOut);
			msg.what = 1;
			msg.obj = activity.clickCount;
		} else if (activity.clickCount > 1 && activity.clickCount < 5) {
			msg.what = 1;
			msg.obj = activity.clickCount;
		} else if (activity.clickCount == 5) {
			msg.what = 3;
			msg.obj = activity.clickCount;
		} else {
			msg.what = 2;
			msg.obj = "请稍等5秒再点击。。。";
		}
		activity.callMonitorHandler.sendMessage(msg);
	}
}
