/*
 * Starts an update check through the UpdateManager singleton on each click, passing the
 * SystemSetActivity it holds as the argument.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.UpdateManager;

class SystemSetOptionClickListener implements View.OnClickListener {
	final SystemSetActivity activity;

	SystemSetOptionClickListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		UpdateManager.getInstance().checkForUpdate(activity);
	}
}
