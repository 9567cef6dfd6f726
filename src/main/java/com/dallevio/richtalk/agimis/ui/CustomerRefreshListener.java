/*
 * On pull-to-refresh, shows the progress bar and reloads page 1 for the current search text with
 * tag 2, so CustomerListHandler replaces the list and shows the update time.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.widget.Refreshable;

/**
 * 刷新客户列表的监听类
 *
 */
class CustomerRefreshListener implements Refreshable {
	
	final CustomerActivity activity;
	
	CustomerRefreshListener(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void refresh() {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		final String keyword = this.activity.searchEditText.getText().toString();
		this.activity.searchCustomers(keyword, 1, this.activity.listHandler, 2);
	}
}
