/*
 * Handles the exit button of the group list's retry dialog: it logs the exit, closes the dialog,
 * then asks AppManager to exit with the list's activity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class ExitClickListener implements View.OnClickListener {
	final GroupListView parent;
	private final AlertDialogHelper dialog;
	 ExitClickListener(GroupListView parent, AlertDialogHelper dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		parent.logger.info("手机退出");
		this.dialog.dismissDialog();
		AppManager.getInstance().exit(parent.activity);
	}

}
