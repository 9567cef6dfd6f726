/*
 * Writes the online status map returned for one group into that group's terminals, keyed by each
 * terminal's number, then redraws the list.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.List;
import java.util.Map;

public class GroupOnlineStatusCallback implements ResponseListener
{
	@SuppressWarnings("rawtypes")
	final GroupListView parent;
	private int groupIndex;

	@SuppressWarnings("rawtypes")
	public GroupOnlineStatusCallback(GroupListView parent, int groupIndex)
	{
		this.parent = parent;
		this.groupIndex = groupIndex;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResponse(Object result)
	{
		updateOnlineStatus((Map) result);
	}

	@SuppressWarnings(
	{ "rawtypes" })
	public void updateOnlineStatus(Map statusMap)
	{
		// The group is looked up by the position captured when it expanded. Every terminal gets
		// whatever the map returns for its number, so terminals absent from the map end up with a
		// null status.
		GroupEntity group = (GroupEntity) parent.groups.get(groupIndex);
		List terminals = group.terminals;
		for (int i = 0; i < terminals.size(); i++)
		{
			TerminalEntity entity = (TerminalEntity) terminals.get(i);
			entity.onLineStatus = (String) statusMap.get(entity.terminal);
		}
		group.terminals = terminals;
		parent.adapter.notifyDataSetChanged();
	}
}
