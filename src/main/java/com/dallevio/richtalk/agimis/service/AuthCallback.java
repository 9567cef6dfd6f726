/*
 * Handles the server's authorization response for MainService: a success code starts the service's
 * work through startServices, and any other code stops the service.
 */
package com.dallevio.richtalk.agimis.service;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;

class AuthCallback implements ResponseListener {

	final MainService service;

	AuthCallback(MainService service) {
		this.service = service;
	}

	@Override
	public void onResponse(Object obj) {
		// The response object must be an AuthInfoEntity; any other type makes this cast throw.
		onAuthResult((AuthInfoEntity) obj);
	}

	public void onAuthResult(AuthInfoEntity authResult) {
		if (authResult.code == ServerApi.successCode) {
			this.service.startServices();
		} else {
			this.service.stopSelf();
		}
	}

}
