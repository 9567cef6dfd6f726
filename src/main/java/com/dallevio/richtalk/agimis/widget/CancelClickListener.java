/*
 * Closes the owning edit dialog when its cancel control is tapped, without returning any input.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final EditDialog owner;
	
	CancelClickListener(EditDialog dialog) {
		this.owner = dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
