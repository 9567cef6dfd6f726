/*
 * Passes the raw JSON reply of an NFC send to the caller's callback unchanged. If the callback
 * throws, the exception is caught and logged through the owning NfcApi instead of reaching Volley.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

class NfcSuccessListener implements Response.Listener<JSONObject> {

	final NfcApi nfcApi;
	private final ResponseListener callback;

	NfcSuccessListener(NfcApi nfcApi, ResponseListener callback) {
		this.nfcApi = nfcApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject result) {
		handleResponse(result);
	}

	public void handleResponse(JSONObject result) {
		try {
			if (callback != null) {
				callback.onResponse(result);
			}
		} catch (Exception e) {
			nfcApi.log.error("刷卡操作异常", e);
		}
	}

}
