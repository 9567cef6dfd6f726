/*
 * Logs the Volley error of a failed authorization request and stops MainService; no retry is
 * attempted.
 */
package com.dallevio.richtalk.agimis.service;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class AuthErrorCallback implements ErrorListener {

	final MainService service;

	AuthErrorCallback(MainService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.service.logger.error("授权异常", error);
		this.service.stopSelf();
	}

}
