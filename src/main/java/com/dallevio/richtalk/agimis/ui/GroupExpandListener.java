/*
 * Each time a group expands, asks TerminalStatusRequester for the online status of that group's
 * terminals. GroupOnlineStatusCallback gets the group position so it can write the results back
 * into the same group.
 */
package com.dallevio.richtalk.agimis.ui;

import android.widget.ExpandableListView;

import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.net.TerminalStatusRequester;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final GroupListView parent;
	GroupExpandListener(GroupListView parent) {
		this.parent=parent;
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		GroupEntity group = (GroupEntity) parent.groups.get(groupPosition);
		TerminalStatusRequester requester = new TerminalStatusRequester(
				parent.requestQueue);
		try {
			requester.getStatusByGroup(group.id, parent.activity,
					new GroupOnlineStatusCallback(parent, groupPosition),
					null);
		} catch (Exception e) {
			// A failure to send the status request is only logged, and the group stays expanded
			// without status.
			parent.logger.error("获取群组下终端的在线状态异常", e);
		}
	}
}
