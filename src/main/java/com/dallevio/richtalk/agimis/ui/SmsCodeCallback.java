package com.dallevio.richtalk.agimis.ui;

import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class SmsCodeCallback implements ResponseListener {
	final RegisterActivity activity;
	SmsCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object object) {
		handleCodeResponse((JSONObject) object);
	}

	/**
	 * 
	 * @param response
	 *            服务器返回结果
	 */
	public void handleCodeResponse(JSONObject response) {
		// A missing or non-numeric code counts as a failure. On failure the button is enabled
		// again for a retry.
		int code = response.optInt("code");
		if (code != ServerApi.successCode) {
			CallLauncher.showShortToast(activity, "获取验证码失败！");
			activity.getCodeButton.setEnabled(true);
			return;
		}
		// 注册短信监听器
		activity.registerSmsObserver(activity.handler);
		// 启动倒计时
		activity.countdownTimer = new Timer();
		activity.countdownTask = new CountdownTask(this);
		activity.countdownTimer.schedule(activity.countdownTask, new Date(),
				1000);
	}
}
