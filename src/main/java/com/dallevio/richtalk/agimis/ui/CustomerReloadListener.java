/*
 * When its completion callback fires, reloads page 1 for the current search text with tag 2, the
 * same request as a pull refresh but without showing the progress bar.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

/**
  * 开始刷新监听类
 *
 */
class CustomerReloadListener implements OnCompleteListener {
	
	final CustomerActivity activity;
	
	CustomerReloadListener(final CustomerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		//刷新信息列表
		this.activity.searchCustomers(this.activity.searchEditText.getText().toString(), 1, this.activity.listHandler, 2);
	}
}
