/*
 * Refreshable callback that shows the loading bar and reruns the search for the trimmed keyword
 * from page 1, passing 2 as the last argument.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.widget.Refreshable;

class BusinessClearListener implements Refreshable {
	private final BusinessActivity activity;

	BusinessClearListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}
	@Override
	public void refresh() {
		this.activity.loadingBar.setVisibility(View.VISIBLE);
		this.activity.doSearch(this.activity.keyText.getText().toString()
				.trim(), 1, this.activity.handler, 2);
	}
}
