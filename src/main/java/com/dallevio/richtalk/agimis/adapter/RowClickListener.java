/*
 * Lets a tap anywhere on a terminal list row flip that row's CheckBox. Unlike the radio version, a
 * second tap clears the selection again.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {

	final TerminalExpandableAdapter adapter;
	private final CheckBox checkBox;

	RowClickListener(TerminalExpandableAdapter owner, CheckBox checkBox) {
		this.adapter = owner;
		this.checkBox = checkBox;
	}

	/**
	 * A tap on the row toggles its checkbox, which the group or terminal check listener turns
	 * into the selection.
	 */
	public void onClick(View v) {
		checkBox.toggle();
	}
}
