/*
 * Error path of the SMS code request: it shows an error toast and enables the code button so the
 * user can ask again.
 */
package com.dallevio.richtalk.agimis.ui;

import com.android.volley.VolleyError;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class SmsErrorCallback implements ErrorListener {
	final RegisterActivity activity;

	SmsErrorCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		CallLauncher.showShortToast(activity, "获取验证码出错!");
		activity.getCodeButton.setEnabled(true);
	}
}
