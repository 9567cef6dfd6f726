package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class BusinessReloadListener implements OnCompleteListener {

	private final BusinessActivity activity;

	BusinessReloadListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}

	@Override
	public void onComplete() {
		this.activity.startSearch(this.activity.searchEdit.getText()
				.toString(), 1, this.activity.searchHandler, 2);
	}
}
