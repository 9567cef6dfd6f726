/*
 * Applies a page of visit records to the customer records screen on the UI thread. msg.what
 * carries the number of records returned, or -1 when the load failed, and arg1 picks the mode: 1
 * and 2 replace the shown list, 3 appends to it. Afterwards it sets loadState from the page size
 * of 8, and the scroll listener reads that to decide whether to ask for another page. It also
 * hides the footer spinner.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.VisitRecord;
import com.dallevio.richtalk.agimis.domain.VisitRecordList;

import java.util.Date;
import java.util.List;

/**
 * 主线程(UI线程)
 *
 * 对于显示控件的界面更新只是由UI线程负责
 */

class CustomerRecordsHandler extends Handler {
	final CustomerRecordsActivity activity;

	 CustomerRecordsHandler(CustomerRecordsActivity _activity){
		this.activity=_activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int dataSize=-1;
		if(msg.what < 0) {
			if(msg.what == -1) {
				//加载失败--滚动到底部时可重新加载
				this.activity.loadState=1;
				this.activity.footerText.setText(StringRes.loadFailed);
			}
		}else{
			VisitRecordList visitRecordList =  (VisitRecordList)msg.obj;

			switch(msg.arg1){
				case 1:
				case 2:
					dataSize=msg.what;
					this.activity.loadedCount =dataSize;
					this.activity.records.clear();//先清除原有数据
					this.activity.records.addAll(visitRecordList.getList());
					break;
				case 3:{
					dataSize=msg.what;
					// Append mode counts every returned row, even those skipped below as
					// duplicates. For example, 8 rows of which 2 are already shown add 8 to
					// loadedCount but only 6 to records.
					this.activity.loadedCount +=dataSize;
					boolean exists=false;
					// Each new record is compared by id with every shown one, so rows repeated
					// across pages are dropped; when the list is empty the check is skipped.
					if(this.activity.records.size()>0){
						for(VisitRecord record : (List<VisitRecord>) visitRecordList.getList()){
							exists = false;
							for(VisitRecord shown : (List<VisitRecord>) this.activity.records){
								if(record.getId().equals(shown.getId())){
									exists = true;
									break;
								}
							}
							if(!exists){
								this.activity.records.add(record);
							}
						}
					}else{
						this.activity.records.addAll(visitRecordList.getList());
					}
					break;
				}
			}

			//根据本次返回的条数(每页8条)更新分页状态
			if(msg.what < 8){
				//没有更多数据
				this.activity.loadState= 3;
				this.activity.adapter.notifyDataSetChanged();
				this.activity.footerText.setText(StringRes.noMoreData);
			}else if(msg.what == 8){
				//滚动到底部时可加载下一页
				this.activity.loadState= 1;
				this.activity.adapter.notifyDataSetChanged();
				this.activity.footerText.setText(StringRes.loadMore);
			}
		}
		Log.i("pageCount",activity.loadedCount +"");
		//listView没有数据
		if(this.activity.records.size()==0){
			// This runs after the paging update and also after a failed load, so an empty list
			// always ends in state 4 with the no-data footer, replacing the retry state.
			this.activity.loadState= 4;
			this.activity.footerText.setTextSize(14);
			this.activity.footerText.setText(StringRes.noData);
		}

		//隐藏进展
		this.activity.footerProgress.setVisibility(View.GONE);
		
		//更新最后加载的时间
		if(msg.arg1 == 2){
			
			this.activity.listView.showMessage(activity.getString(StringRes.lastUpdateTime)+DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			//回到列表顶部
			this.activity.listView.setSelection(0);

		}
	}
}
