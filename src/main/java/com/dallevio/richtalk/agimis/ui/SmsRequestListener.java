/*
 * Get-code button handler: an empty phone number after trimming, such as one made only of spaces,
 * only brings up a prompt; otherwise the trimmed number goes to the screen's SMS code request.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;

class SmsRequestListener implements OnClickListener {
	final RegisterActivity activity;
	SmsRequestListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String phoneNum = activity.phoneInput.getText()
				.toString().trim();
		if (StringUtils.isEmpty(phoneNum)) {
			CallLauncher.showShortToast(activity, "请输入手机号码");
			return;
		}
		activity.requestSmsCode(phoneNum);
	}
}
