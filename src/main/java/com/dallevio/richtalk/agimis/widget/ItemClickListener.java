/*
 * Turns a tap on a row of the terminal action list into an action on the dialog's selected
 * terminal.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final TerminalActionDialog owner;
	
	ItemClickListener(TerminalActionDialog dialog) {
		this.owner = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuItem item = (MenuItem) owner.menuItems.get(position);
		// Each menu item's icon resource id doubles as its action code, which handleAction matches
		// against the DrawableIds constants.
		int actionCode = item.getIconResId();
		if (null != owner.selectedEntity){
			owner.handleAction(actionCode, owner.selectedEntity);
		}
	}

}
