/*
 * Handles the retry button of the group list's error dialog. It closes the dialog, opens
 * LoginActivity and finishes the current activity, so the user signs in again.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class ReloginClickListener implements View.OnClickListener {
	final GroupListView parent;
	private final AlertDialogHelper dialog;

	ReloginClickListener(GroupListView parent,AlertDialogHelper dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismissDialog();
		parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
		parent.activity.finish();
	}

}
