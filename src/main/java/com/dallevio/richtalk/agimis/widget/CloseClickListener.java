/*
 * Dismisses the owning terminal action dialog when its close button is tapped, without running any
 * menu action.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TerminalActionDialog owner;
	
	CloseClickListener(TerminalActionDialog dialog) {
		this.owner = dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
