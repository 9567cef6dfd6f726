/*
 * Expand listener for the group list panel. Each time a group opens, it asks for the online status
 * of the terminals in group.terminals through a requester on the panel's shared request queue. It
 * passes the reply to LocalGroupStatusCallback, which writes the statuses back into the group at
 * the same position and redraws the list.
 */
package com.dallevio.richtalk.agimis.ui;

import android.widget.ExpandableListView;

import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.net.TerminalStatusRequester;

class LocalGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final GroupListPanel owner;

	LocalGroupExpandListener(GroupListPanel owner) {
		this.owner=owner;
	}

	public void onGroupExpand(int groupPosition) {
		// groupPosition indexes groups directly, matching the adapter built on the same list.
		GroupEntity group = (GroupEntity) owner.groups.get(groupPosition);
		// A null entry at this position skips the request entirely, so that group gets no fresh
		// statuses.
		if (group != null) {
			// A new requester is made on every expansion; nothing is cached between expansions.
			TerminalStatusRequester statusRequester = new TerminalStatusRequester(
					owner.requestQueue);
			// Errors while setting up the request are only logged, and the group keeps its earlier
			// statuses.
			try {
				statusRequester.getStatusByTels(group.terminals,
						owner.activity, new LocalGroupStatusCallback(owner,
								groupPosition), null);
			} catch (Exception e) {
				owner.logger.error("获取群组下终端的在线状态异常", e);
			}
		}
	}
}
