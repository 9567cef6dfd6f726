/*
 * Response listener that writes an online-status map into the terminals of one group in
 * GroupListPanel, then notifies groupAdapter so that the expanded rows redraw. Each terminal's
 * status is looked up in the map by the terminal's terminal field.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.List;
import java.util.Map;

public class LocalGroupStatusCallback implements ResponseListener {
	final GroupListPanel owner;
	private int groupIndex;

	public LocalGroupStatusCallback(GroupListPanel owner, int groupIndex) {
		this.owner =owner;
		this.groupIndex = groupIndex;
	}

	/**
	 * The group is looked up by its index when the reply arrives, not when the request was sent.
	 */
	public void applyOnlineStatus(Map<String, String> statusMap) {
		List<TerminalEntity> groupTerminals = ((GroupEntity) this.owner.groups
				.get(this.groupIndex)).terminals;
		// Example: with the map {"1001":"1"} and terminals 1001 and 1002, terminal 1001 gets "1"
		// and terminal 1002 gets null.
		for (int i = 0; i < groupTerminals.size(); i++) {
			TerminalEntity terminal = groupTerminals.get(i);
			// Terminals missing from the map get a null status, which clears any earlier value.
			terminal.onLineStatus = statusMap
					.get(terminal.terminal);
		}
		((GroupEntity) this.owner.groups.get(this.groupIndex)).terminals = groupTerminals;
		// Without this notification, the expanded rows would keep drawing the old statuses.
		this.owner.groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Object response) {
		@SuppressWarnings("unchecked")
		Map<String, String> statusMap = (Map<String, String>) response;
		applyOnlineStatus(statusMap);
	}
}
