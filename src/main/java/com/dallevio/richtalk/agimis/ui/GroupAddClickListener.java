/*
 * Opens TerminalSelectActivity from the panel's activity for a result; the reply comes back to
 * that activity's onActivityResult tagged with request code 8888.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class GroupAddClickListener implements View.OnClickListener {
	final GroupListPanel owner;

	GroupAddClickListener(GroupListPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, TerminalSelectActivity.class);
		owner.activity.startActivityForResult(intent, 8888);
	}
}
