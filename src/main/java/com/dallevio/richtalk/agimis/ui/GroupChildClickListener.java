/*
 * Opens an action dialog for the terminal behind a tapped child row of the group list, except when
 * that terminal is the logged-in user's own number.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;
import com.dallevio.richtalk.agimis.widget.TerminalActionDialog;

class   GroupChildClickListener implements ExpandableListView.OnChildClickListener {
	final GroupListView parent;
	GroupChildClickListener(GroupListView parent) {
		this.parent=parent;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parentView, View v,
			int groupPosition, int childPosition, long id) {
		TextView nameView = (TextView) v.findViewById(IdRes.terminalName);
		if(nameView!=null){
			// The terminal comes from the tag on the row's name view, and rows without that view
			// are ignored. Returning false leaves the click unconsumed.
			TerminalEntity terminal = (TerminalEntity)nameView.getTag();
			if(!terminal.terminal.equals(parent.authInfo.tel)){
				TerminalActionDialog dialog = new TerminalActionDialog(parent.activity,terminal);
				dialog.display();
			}
		}
		return false;
	}

}
