/*
 * Register button handler: it reads the trimmed phone number and SMS code, stops with a toast when
 * either is empty, and otherwise sends a terminal binding request with the device id.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.net.ApiRequester;

class RegisterSubmitListener implements OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String phoneNum = activity.phoneInput.getText().toString().trim();
		if (StringUtils.isEmpty(phoneNum)) {
			CallLauncher.showShortToast(activity, "手机号码不能为空!");
			return;
		}
		final String smsCode = activity.codeInput.getText().toString().trim();
		if (StringUtils.isEmpty(smsCode)) {
			CallLauncher.showShortToast(activity, "短信验证码不能为空!");
			return;
		}
		
		ApiRequester apiRequester = new ApiRequester(activity.requestQueue);
		// The success result goes to the screen's register callback and errors go to a new error
		// callback; an exception thrown while sending is logged and shown as a network toast
		// instead.
		try {
			apiRequester.bindTerminal(activity,
					DeviceUtils.getDeviceId(activity), phoneNum, smsCode,
					activity.registerCallback, new RegisterErrorCallback(this));
		} catch (Exception e) {
			activity.logger.error("绑定接口出异常", e);
			CallLauncher.showShortToast(activity, "注册失败! 请检测网络设置后,重试!");
		}
	}
}
