/*
 * Handles the reply to the terminal binding request. A code other than the server's success code
 * shows a failure toast. Success starts the main service, opens the pager screen and closes
 * registration.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.service.MainService;

import org.json.JSONObject;

class RegisterSuccessCallback implements ResponseListener {
	final RegisterActivity activity;

	RegisterSuccessCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object object) {
		handleResponse((JSONObject) object);
	}

	public void handleResponse(JSONObject response) {
		// If the code key is missing or is not a number, getInt throws, and the catch only logs
		// it, so the user sees no message.
		try {
			int code = response.getInt(Constants.CODE_KEY);
			if (code != ServerApi.successCode) {
				// 注册失败
				CallLauncher.showShortToast(activity, "注册失败, 请联系管理员!");
			} else {
				// 注册成功,启动服务,关闭注册窗口.
				activity.logger.info("手机登录");
				Intent startServiceIntent = new Intent(activity,
						MainService.class);
				activity.startService(startServiceIntent);
				// 打开ViewPagerActivity,关闭注册窗口.
				Intent intent = new Intent(activity, ViewPagerActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			activity.logger.error("解析出错", e);
		}
	}
}
