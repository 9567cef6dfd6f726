/*
 * Failure callback for the dispatcher-list request. It dismisses the menu's loading dialog if
 * there is one and shows a centered toast saying the list could not be fetched.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.Gravity;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class DispatcherErrorListener implements ErrorListener {
	
	final BottomMenu menu;
	
	DispatcherErrorListener(BottomMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (menu.loadingDialog != null)
			menu.loadingDialog.dismiss();
		CallLauncher.showToastAtGravity(menu.context, Gravity.CENTER, "获取在线调度员列表失败!");
	}
}
