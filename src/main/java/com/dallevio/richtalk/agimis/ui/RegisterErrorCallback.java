/*
 * Error path of the terminal binding request: any network error shows a short failure toast on the
 * submit listener's register screen.
 */
package com.dallevio.richtalk.agimis.ui;

import com.android.volley.VolleyError;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class RegisterErrorCallback implements ErrorListener {
	final RegisterSubmitListener owner;

	RegisterErrorCallback(RegisterSubmitListener listener) {
		this.owner = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CallLauncher.showShortToast(owner.activity, "注册失败,请联系管理员!");
	}
}
