/*
 * Reports a failed NFC send to the caller's callback first, when one is present. It then logs,
 * through the owning NfcApi, the server's error body as text, or the VolleyError itself when there
 * is no body. If the callback throws, nothing is logged.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NfcErrorListener implements Response.ErrorListener {

	final NfcApi nfcApi;
	private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

	NfcErrorListener(NfcApi nfcApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
		this.nfcApi = nfcApi;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			callback.onErrorResponse(error);
		}
		if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
			byte[] data = error.networkResponse.data;
			nfcApi.log.error("刷卡接口回调方法异常  :  " + new String(data));
		} else {
			nfcApi.log.error("刷卡接口回调方法异常: ", error);
		}
	}

}
