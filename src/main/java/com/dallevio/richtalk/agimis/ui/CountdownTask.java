/*
 * Each timer run posts what 1 to the register screen's handler, which performs one countdown step.
 */
package com.dallevio.richtalk.agimis.ui;

import java.util.TimerTask;

//短信验证码倒计时任务
	class CountdownTask extends TimerTask {
		final SmsCodeCallback owner;
		CountdownTask(SmsCodeCallback callback) {
			this.owner = callback;
		}

		public void run() {
			owner.activity.handler
					.sendEmptyMessage(1);
		}
	}
