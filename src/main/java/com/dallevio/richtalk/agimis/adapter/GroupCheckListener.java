/*
 * Keeps the selection sets of a TerminalExpandableAdapter in step with one group's checkbox, then
 * redraws the list so the checkboxes are rebuilt from those sets.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.CompoundButton;

import com.dallevio.richtalk.agimis.domain.GroupEntity;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TerminalExpandableAdapter adapter;
	private final GroupEntity group;

	GroupCheckListener(TerminalExpandableAdapter expandableAdapter, GroupEntity group) {
		adapter = expandableAdapter;
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.selectedTerminals.addAll(group.terminals);
			adapter.selectedGroupIds.add(group.id);
		} else {
			// Unchecking removes every terminal of this group, including terminals that were
			// ticked one by one or through another group that shares them.
			adapter.selectedTerminals.removeAll(group.terminals);
			adapter.selectedGroupIds.remove(group.id);
		}
		adapter.notifyDataSetChanged();
	}
}
