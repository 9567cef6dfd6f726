/*
 * Receives the server's group list and, when its code is the success code, starts the talk service
 * with those groups as a non-video call; other codes are ignored.
 */
package com.dallevio.richtalk.agimis.service;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupList;

class GroupListCallback implements ResponseListener {

	final MainService service;

	GroupListCallback(MainService service) {
		this.service = service;
	}

	@Override
	public void onResponse(Object obj) {
		// The response must be a GroupList, or this cast throws.
		onGroupListResult((GroupList) obj);
	}

	public void onGroupListResult(GroupList groupList) {
		if (groupList.code == ServerApi.successCode) {
			this.service.startTalkService(groupList.groups, false);
		}
	}

}
