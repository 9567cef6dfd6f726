/*
 * Volley error handler for the online dispatcher request. It gives the error to the caller's
 * callback when one was supplied, then logs through DispatchApi.log. It logs the response body
 * decoded with the default charset, or the error as a throwable when there is no body.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DispatchErrorListener implements Response.ErrorListener {

	final DispatchApi dispatchApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	DispatchErrorListener(DispatchApi dispatchApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
		this.dispatchApi = dispatchApi;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onErrorResponse(error);
		}
		if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
			byte[] data = error.networkResponse.data;
			DispatchApi.log.error("授权接口回调方法异常:  " + new String(data));
		} else {
			DispatchApi.log.error("授权接口回调方法异常: ", error);
		}

	}

}
