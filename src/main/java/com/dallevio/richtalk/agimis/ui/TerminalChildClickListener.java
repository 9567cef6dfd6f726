/*
 * Child click handler for the group list. The clicked row's name view carries a TerminalEntity
 * tag, and a TerminalActionDialog is shown for it unless that terminal equals the signed-in user's
 * tel from authInfo.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;
import com.dallevio.richtalk.agimis.widget.TerminalActionDialog;

class TerminalChildClickListener implements ExpandableListView.OnChildClickListener {
	final GroupListPanel owner;

	TerminalChildClickListener(GroupListPanel owner) {
		this.owner=owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TextView textView = (TextView) v.findViewById(IdRes.itemName);
		if (textView != null) {
			TerminalEntity terminal = (TerminalEntity) textView.getTag();
			// Comparing with authInfo.tel keeps the action dialog from opening for the user's own
			// terminal.
			if (!terminal.terminal.equals(owner.authInfo.tel))
				new TerminalActionDialog(owner.activity, terminal)
						.display();
		}
		// Returning false reports the child click as not handled.
		return false;
	}
}
