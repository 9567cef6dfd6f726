/*
 * Turns countdown ticks (what 1) into a seconds label on the code button, and a cancel message
 * (what 2) into restoring the button; both paths stop the countdown through the activity when
 * done.
 */
package com.dallevio.richtalk.agimis.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

//倒计时处理类
	@SuppressLint("HandlerLeak")
	class CountdownHandler extends Handler {
		final RegisterActivity activity;

		CountdownHandler(RegisterActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 倒计时
				activity.getCodeButton.setText(activity.countdownMillis
						/ 1000 + "S");
				// The label shows the value from before this 1000 ms step, so after 0S is shown
				// the value drops to -1000 and the button is enabled and reset.
				activity.countdownMillis -= 1000;
				if (activity.countdownMillis < 0) {
					activity.getCodeButton.setEnabled(true);
					activity.getCodeButton.setText("获取验证码");
					// 取消定时器,任务
					activity.cancelCountdown();
				}
				break;
			case 2:
				// 取消倒计时
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setText("获取验证码");
				// 取消定时器,任务
				activity.cancelCountdown();
				break;
			}
		}
	}
