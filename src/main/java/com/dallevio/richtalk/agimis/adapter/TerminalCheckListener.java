/*
 * Adds one terminal to the adapter's selected set, or removes it, when its checkbox changes, and
 * then redraws the list.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.CompoundButton;

import com.dallevio.richtalk.agimis.domain.TerminalEntity;

class TerminalCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TerminalExpandableAdapter adapter;
	private final TerminalEntity terminal;
	
	TerminalCheckListener(TerminalExpandableAdapter expandableAdapter, TerminalEntity terminal) {
		adapter = expandableAdapter;
		this.terminal = terminal;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Membership uses the equals and hashCode of TerminalEntity, so adding a terminal that
			// is already selected changes nothing.
			adapter.selectedTerminals.add(terminal);
		} else {
			adapter.selectedTerminals.remove(terminal);
		}
		adapter.notifyDataSetChanged();
	}
}
