/*
 * Checks the server's reply to a video-record log upload and only logs an error when its code is
 * not the success code.
 */
package com.dallevio.richtalk.agimis.service;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class VideoLogCallback implements ResponseListener{

	final MainService service;

	VideoLogCallback(MainService service) {
		this.service = service;
	}

	@Override
	public void onResponse(Object obj) {
		// The response must be an org.json JSONObject, or this cast throws.
		onVideoLogResult((JSONObject) obj);
	}

	public void onVideoLogResult(JSONObject jsonObject) {
		// optInt returns 0 when code is absent or not numeric, so such a reply is judged by
		// comparing 0 with the success code.
		if (jsonObject.optInt("code") != ServerApi.successCode)
			this.service.logger.error("插入录制实时视频接口失败!");
	}

}
