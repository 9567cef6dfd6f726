/*
 * Forwards both scroll callbacks to the activity's listView and adds paging on top. When the
 * scroll state changes, the footer is the last visible row and loadState is 1, it tags the list
 * with 2, shows the loading-more footer and calls loadNextPage.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

class TaskScrollListener implements AbsListView.OnScrollListener {
	final TaskActivity activity;

	TaskScrollListener(TaskActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listView.onScrollStateChanged(view, scrollState);
		// With no items, there is nothing to page past, so paging is skipped after the forwarding
		// call.
		if (activity.itemList.size() == 0)
			return;
		boolean loadMore = false;
		// Any exception while locating the footer counts as the footer not being reached.
		try {
			loadMore = (view.getPositionForView(activity.footerView) == view
					.getLastVisiblePosition());
		} catch (Exception e) {
			loadMore = false;
		}
		// Only state 1, which the load and error callbacks set when more data can be requested,
		// starts a fetch; states 3 and 4 leave the footer as it is.
		if ((loadMore) && (activity.loadState == 1)) {
			activity.listView.setTag(Integer.valueOf(2));
			activity.footerText.setText(StringRes.loadingMore);
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.loadNextPage();
		}
	}
}
