/*
 * Forwards scroll events to the custom customer list view. On each scroll state change, if the
 * footer is the last visible row, it requests the next page. Only loadState 1, which
 * CustomerListHandler sets after a full page or a failed load, allows the request.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

/**
 * 监听用户下滑列表页的事件
 *
 */
class CustomerScrollListener implements AbsListView.OnScrollListener {

	final CustomerActivity activity;
	
	CustomerScrollListener(final CustomerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		//ListView的滚动事件
		this.activity.customerListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		//ListView的滚动事件
		this.activity.customerListView.onScrollStateChanged(view, scrollState);
		//自定义的事件, 加载更多
		if(this.activity.customers.size() != 0){
			boolean atFooter = false;
			try{
				// Any exception from locating the footer leaves atFooter false, so nothing is
				// loaded.
				atFooter = view.getPositionForView(this.activity.footerView) == view.getLastVisiblePosition();
			}catch(Exception ex){
				//列表底部不可定位时不加载
			}
			if(atFooter){
				if(this.activity.loadState == 1){
					this.activity.customerListView.setTag(2);
					this.activity.footerText.setTextSize(10);
					this.activity.footerText.setText(StringRes.list_footer_loading);
					this.activity.footerProgress.setVisibility(View.VISIBLE);
					// loadedCount counts loaded customers at 8 per page, so 16 loaded gives page 3.
					// Tag 3 makes the handler append.
					int nextPage = this.activity.loadedCount / 8 + 1;
					this.activity.searchCustomers(this.activity.searchEditText.getText().toString(), nextPage, this.activity.listHandler, 3);
				}
			}
		}
	}
}
