/*
 * Parses a successful online dispatcher reply with DispEntity.parse and passes the resulting list
 * to the caller's callback. A parse failure or an exception from the callback is only logged to
 * DispatchApi.log; after a parse failure the caller hears nothing back.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.domain.DispEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.List;

import org.json.JSONObject;

class DispatchListener implements Response.Listener<JSONObject> {

	final DispatchApi dispatchApi;
	private final ResponseListener callback;

	DispatchListener(DispatchApi dispatchApi, ResponseListener callback) {
		this.dispatchApi = dispatchApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject result) {
		try {

			List<DispEntity> disp = DispEntity.parse(result);

			if (callback != null) {
				callback.onResponse(disp);
			}
		} catch (Exception e) {
			DispatchApi.log.error("授权接口回调方法异常", e);
		}
	}

}
