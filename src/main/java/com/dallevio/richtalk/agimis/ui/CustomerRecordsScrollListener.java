package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

class CustomerRecordsScrollListener implements AbsListView.OnScrollListener{
	final CustomerRecordsActivity activity;
	
	 CustomerRecordsScrollListener(CustomerRecordsActivity _activity){
		this.activity=_activity;
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listView.onScrollStateChanged(view, scrollState);
		//数据为空--不用继续下面代码了
		if(activity.records.size() == 0){
			return;
		}
		//判断是否滚动到底部
		boolean scrollEnd = false;
		// getPositionForView can throw for a footer that is not attached. That case is treated as
		// not at the bottom.
		try {
			if(view.getPositionForView(activity.footerView) == view.getLastVisiblePosition()){
				scrollEnd = true;
			}
		} catch (Exception e) {
			scrollEnd = false;
		}
		
		// loadState 1 means another page may exist and no load is running. Setting the footer to
		// loading and calling loadRecords keeps a second scroll from firing the same request.
		if(scrollEnd && activity.loadState==1){
			activity.listView.setTag(2);
			activity.footerText.setText(StringRes.loadingMore);
			activity.footerProgress.setVisibility(View.VISIBLE);
			//下一页的页码(每页8条)
			int nextPage = (activity.loadedCount/8) + 1;
			activity.loadRecords( nextPage, activity.handler, 3);

		}
	}

}
