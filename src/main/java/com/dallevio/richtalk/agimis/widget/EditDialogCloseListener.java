/*
 * Dismisses the given EditDialog when its close icon is clicked.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

class EditDialogCloseListener implements View.OnClickListener {

	final EditDialog dialog;
	
	EditDialogCloseListener(EditDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
