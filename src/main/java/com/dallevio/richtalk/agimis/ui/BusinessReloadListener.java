/*
 * Pull-to-refresh completion callback that reruns the search from page 1 with the untrimmed
 * keyword text, passing 2 as the last argument.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class BusinessReloadListener implements OnCompleteListener {

	private final BusinessActivity activity;

	BusinessReloadListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}

	@Override
	public void onComplete() {
		this.activity.doSearch(this.activity.keyText.getText()
				.toString(), 1, this.activity.handler, 2);
	}
}
