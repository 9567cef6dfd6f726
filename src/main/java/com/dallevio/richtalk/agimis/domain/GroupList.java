/*
 * Builds a list of groups, each with its member terminals, from a group query response.
 * parseJsonObject always returns a GroupList carrying the response code and message. Groups are
 * filled only when the code equals ServerApi.successCode; otherwise the list stays empty. Each
 * terminal records its group's id, and the terminal matching currentUserName gets a fixed label.
 */
package com.dallevio.richtalk.agimis.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dallevio.richtalk.agimis.api.ServerApi;

public class GroupList extends BaseBean {
	private static final long serialVersionUID = 1L;

	public List groups = new ArrayList();

	public GroupList() {
	}

	public static GroupList parseJsonObject(JSONObject json,
			String currentUserName) throws JSONException {
		// Read with optInt, so a missing code becomes 0 and is compared against successCode like
		// any other value.
		int code = json.optInt("code");
		String message = json.optString("message");
		GroupList groupList = new GroupList();
		groupList.code = code;
		groupList.message = message;
		if (code == ServerApi.successCode) {
			JSONArray ja = json.getJSONArray("data");
			if (ja != null && ja.length() > 0) {
				JSONObject subJob;
				JSONArray terminalArray;
				JSONObject terminalObject;
				GroupEntity groupEntity;
				TerminalEntity terminalEntity;
				for (int i = 0; i < ja.length(); i++) {
					subJob = ja.getJSONObject(i);
					groupEntity = new GroupEntity();
					groupEntity.id = subJob.optString("id");
					groupEntity.name = subJob.optString("alias");
					groupEntity.outcode = subJob.optString("outcode");
					// A missing "type" reads as 0, so such a group counts as sync.
					groupEntity.isSync = (0 == subJob.optInt("type"));
					// getJSONArray throws JSONException when a group has no "terminalinfo", which
					// aborts the whole parse through the declared throws clause.
					terminalArray = subJob.getJSONArray("terminalinfo");
					if (terminalArray != null && terminalArray.length() > 0) {
						for (int j = 0; j < terminalArray.length(); j++) {
							terminalObject = terminalArray.getJSONObject(j);
							terminalEntity = new TerminalEntity();
							terminalEntity.terminal = terminalObject.optString("terminal");
							// The current user's own terminal is labelled "我". A null
							// currentUserName throws NullPointerException here.
							if (currentUserName.equals(terminalEntity.terminal)) {
								terminalEntity.userName = "我";
							} else {
								terminalEntity.userName = terminalObject.optString("terminalname");
							}
							terminalEntity.groupId = groupEntity.id;
							groupEntity.terminals.add(terminalEntity);
						}
					}
					groupList.groups.add(groupEntity);
				}
			}
		}
		return groupList;
	}
}
