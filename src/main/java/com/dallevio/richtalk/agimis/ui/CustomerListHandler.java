/*
 * On the handler's thread, applies customer list loads and deletes to CustomerActivity's list,
 * adapter and footer. what -101 and -100 report a delete. Otherwise a non-negative what is the
 * number of customers a load returned, and arg1 says how to merge them; -1 reports a failed load.
 * The loadedCount and loadState values left here decide whether and which page
 * CustomerScrollListener requests next.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.Customer;
import com.dallevio.richtalk.agimis.domain.CustomerList;

import java.util.Date;
import java.util.List;

/**
 * 客户列表页
 *
 */
class CustomerListHandler extends Handler {
	
	final CustomerActivity activity;
	
	CustomerListHandler(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// The top progress bar is hidden for every message, delete results included.
		this.activity.progressBar.setVisibility(View.GONE);
		if(msg.what == -101){
			// loadedCount tracks loaded items, so it drops by one with the removed row.
			this.activity.loadedCount --;
			// arg1 holds the removed row's position and must still index into customers, or remove
			// throws.
			int pos = msg.arg1;
			this.activity.customers.remove(pos);
			this.activity.customerAdapter.notifyDataSetChanged();
			CallLauncher.showShortToast(this.activity, "恭喜您，删除操作成功！");
		}else if(msg.what == -100){
			CallLauncher.showShortToast(this.activity, "不好意思，删除操作出错啦！");
		}else{
			//获取服务器上的信息
			if(msg.what >= 0){
				final CustomerList result = (CustomerList)msg.obj;
				// arg1 is the request tag from CustomerListLoadThread: tags 1 and 2 replace the
				// whole list with this page, and tag 3 appends a further page.
				switch(msg.arg1){
				case 1:
				case 2:{
					// loadedCount restarts at the size of this first page.
					this.activity.loadedCount = msg.what;
					this.activity.customers.clear();
					this.activity.customers.addAll(result.getList());
					break;
				}
				case 3:{
					// The count grows by the full page size even when duplicates are skipped
					// below, so it counts customers fetched, not rows shown.
					this.activity.loadedCount += msg.what;
					if(this.activity.customers.size() > 0){
						// Customers whose id is already in the list are skipped; for example, a
						// page of 8 with 2 known ids adds 6 rows. Each check is a linear scan of
						// the stored list.
						for(Customer queryCustomer : (List<Customer>) result.getList()){
							boolean exists = false;
							for(Customer storedCustomer : (List<Customer>) this.activity.customers){
								if(queryCustomer.getId().equals(storedCustomer.getId())){
									exists = true;
									break;
								}
							}
							if(!exists){
								this.activity.customers.add(queryCustomer);
							}
						}
					}else{
						this.activity.customers.addAll(result.getList());
					}
					break;
				}
				}
		
				// Fewer than 8 items means the last page (loadState 3); exactly 8 keeps loadState
				// 1 so scrolling can load more.
				if(msg.what < 8){
					this.activity.loadState = 3;
					this.activity.customerAdapter.notifyDataSetChanged();
					this.activity.footerText.setTextSize(10);
					this.activity.footerText.setText(StringRes.list_footer_no_more);
				}else if(msg.what == 8){
					this.activity.loadState = 1;
					this.activity.customerAdapter.notifyDataSetChanged();
					this.activity.footerText.setTextSize(10);
					this.activity.footerText.setText(StringRes.list_footer_load_more);
				}
			}else if(msg.what == -1){
				// loadState 1 lets a later scroll retry the failed page.
				this.activity.loadState = 1;
				this.activity.footerText.setTextSize(10);
				this.activity.footerText.setText(StringRes.list_footer_load_failed);
			}
			// Negative codes other than -1 still reach the empty-list check and the footer and
			// refresh steps below.
			Log.i("pageCount",this.activity.loadedCount+"");
			//不存在任何资源
			if(this.activity.customers.size() == 0){
				// An empty list overrides the other footer states with loadState 4 and larger
				// text.
				this.activity.loadState = 4;
				this.activity.footerText.setTextSize(14);
				this.activity.footerText.setText(StringRes.list_footer_empty);
			}
			// The footer spinner that CustomerScrollListener shows is hidden whatever the outcome.
			this.activity.footerProgress.setVisibility(View.GONE);
			// Tag 2, used by pull refresh, reload and keyboard search, also shows the update time
			// and scrolls back to the first row.
			if(msg.arg1 == 2){
				this.activity.customerListView.showMessage(this.activity.getString(StringRes.list_last_update) + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
	        	this.activity.customerListView.setSelection(0);
			}
		}
	}

}
