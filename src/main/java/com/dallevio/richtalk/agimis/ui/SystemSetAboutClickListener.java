/*
 * Opens AboutActivity from the SystemSetActivity it holds on each click; the intent carries no
 * extras and no result is requested.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class SystemSetAboutClickListener implements View.OnClickListener {
	final SystemSetActivity activity;

	SystemSetAboutClickListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
