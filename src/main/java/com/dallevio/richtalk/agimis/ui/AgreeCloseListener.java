/*
 * Finishes the AgreeActivity it holds on click after setting result code 1, which a caller that
 * started it for a result receives.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class AgreeCloseListener implements View.OnClickListener {
	final AgreeActivity activity;

	AgreeCloseListener(AgreeActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(1);
		activity.finish();
	}
}
