/*
 * Click listener for the system settings screen. It ignores the clicked view and uses the activity
 * both as the intent's context and as the caller of startActivity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class SettingsItemClickListener implements View.OnClickListener {
	final SystemSetActivity activity;

	SettingsItemClickListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the help screen on top of this one. This settings activity stays on the back stack.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
}
