/*
 * Binds an attendance response to AttendanceActivity. onResponse casts the result to
 * AttendanceEntity and passes it to bindAttendance, which works on the activity's shared fields.
 * It stops the loading indicators, then either shows the empty state or groups the records by date
 * and rebuilds the sections. It then updates the pager and sets loadState and the bottom text from
 * the page size. Finally it refreshes the adapter and scrolls to the top.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.Date;
import java.util.List;

class AttendanceLoadListener implements ResponseListener {
	private final AttendanceActivity activity;

	AttendanceLoadListener(AttendanceActivity attendanceActivity) {
		this.activity = attendanceActivity;
	}

	public void bindAttendance(AttendanceEntity data) {
		this.activity.dismissLoading();
		List records = data.list;
		this.activity.refreshPic.clearAnimation();
		this.activity.refreshLayout.setVisibility(View.GONE);
		this.activity.bottomView.setVisibility(View.VISIBLE);
		// The empty state is shown only when this page has no records and dataList already holds
		// nothing; a second page with no records keeps the existing list.
		if ((records.size() == 0)
				&& ((this.activity.dataList.size() == 0) || (this.activity.dataList == null))) {
			this.activity.titleLayout.setVisibility(View.VISIBLE);
			this.activity.loadState = 4;
			this.activity.bottomText.setTextSize(14.0F);
			this.activity.bottomText.setText(StringRes.list_empty);
		} else {
			this.activity.bottomText.setTextSize(10.0F);
			this.activity.groupByDate(records);
			if ((this.activity.dataList != null)
					&& (this.activity.dataList.size() > 0)) {
				this.activity.buildSectionList();
			}
			this.activity.pager.setTotalPages(data.count.intValue());
			this.activity.pager.setCurrentPage(data.curpage.intValue());
			this.activity.titleLayout.setVisibility(View.INVISIBLE);
			// Example with a page size of 10: 7 records means no more pages (loadState 3), and
			// exactly 10 means more may follow (loadState 1). A count above the page size changes
			// neither.
			if (records.size() < this.activity.pager.getPageSize()) {
				this.activity.loadState = 3;
				this.activity.bottomText.setText(StringRes.load_finished);
			} else if (records.size() == this.activity.pager.getPageSize()) {
				this.activity.loadState = 1;
				this.activity.bottomText.setText(StringRes.load_more);
			}
		}

		this.activity.listAdapter.notifyDataSetChanged();
		this.activity.bottomProgressBar.setVisibility(View.GONE);
		// Stamps the list's header message with the current time in yyyy-MM-dd HH:mm:ss form.
		this.activity.recordList.showMessage(this.activity
				.getString(StringRes.last_updated)
				+ DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		this.activity.recordList.setSelection(0);
	}

	@Override
	public void onResponse(Object data) {
		bindAttendance((AttendanceEntity) data);
	}
}
