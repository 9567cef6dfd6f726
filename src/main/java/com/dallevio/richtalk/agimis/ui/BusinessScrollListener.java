package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

class BusinessScrollListener implements AbsListView.OnScrollListener {
	private final BusinessActivity activity;

	BusinessScrollListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwarded so the list view's own scroll handling keeps working.
		this.activity.listView.onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int footerVisible;
		this.activity.listView.onScrollStateChanged(view, scrollState);
		if (this.activity.resultList.size() != 0) {
			footerVisible = 0;
			try {
				// If getPositionForView fails, the footer is treated as not visible.
				if (view.getPositionForView(this.activity.footerView) == view
						.getLastVisiblePosition()) {
					footerVisible = 1;
				}
			} catch (Exception e) {
			}
			// Loads only while loadState is 1, which the result handler sets after a full page
			// of 8 or after a failure.
			if ((footerVisible != 0) && (this.activity.loadState == 1)) {
				this.activity.listView.setTag(2);
				this.activity.footerText.setTextSize(10.0F);
				this.activity.footerText.setText(StringRes.loading);
				this.activity.footerProgress.setVisibility(View.VISIBLE);
				// loadedCount counts the items loaded so far. For example 16 / 8 + 1 = 3, the next
				// page to fetch.
				int loadPage = this.activity.loadedCount / 8 + 1;
				this.activity.doSearch(this.activity.keyText.getText()
						.toString(), loadPage, this.activity.handler, 3);
			}
		}
	}
}
