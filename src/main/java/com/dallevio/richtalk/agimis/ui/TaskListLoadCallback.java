/*
 * Handles one loaded page of tasks for TaskActivity. It hides the loading indicator, groups the
 * page by date through groupByDate and rebuilds the list, updates the pager from allPage and page,
 * and sets loadState and the footer text from how full the page was. State 1 lets
 * TaskScrollListener fetch the next page, 3 goes with the no-more-data text and 4 with the no-data
 * text. It ends by refreshing the adapter, showing a last-updated timestamp on the list and
 * scrolling to the top.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.TaskEntity;

import java.util.Date;
import java.util.List;

class TaskListLoadCallback implements ResponseListener {
	final TaskActivity activity;

	TaskListLoadCallback(TaskActivity activity) {
		this.activity = activity;
	}

	public void onLoaded(TaskEntity data) {
		List<TaskEntity> entities = data.list;
		activity.loadingIcon.clearAnimation();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.footerView.setVisibility(View.VISIBLE);
		// && binds tighter than ||, so this reads as: entities non-empty, or tasksByDate non-empty
		// and non-null. An empty page still takes this branch when earlier pages left tasks
		// grouped by date.
		if ((entities.size() != 0) || (activity.tasksByDate.size() != 0)
				&& (activity.tasksByDate != null)) {
			activity.groupByDate(entities);
			if ((activity.tasksByDate != null)
					&& (activity.tasksByDate.size() > 0))
				activity.buildTaskList();
			activity.footerText.setTextSize(10.0F);
			activity.pager.setTotalPages(data.allPage);
			activity.pager.setCurrentPage(data.getPage());
			activity.headerLayout.setVisibility(View.INVISIBLE);
			// With a page size of 10, 7 entries set state 3 and the no-more-data text, while 10
			// entries set state 1 and the load-more text; a size above the page size changes
			// neither.
			if (entities.size() < activity.pager.getPageSize()) {
				activity.loadState = 3;
				activity.footerText.setText(StringRes.noMoreData);
			} else if (entities.size() == activity.pager.getPageSize()) {
				activity.loadState = 1;
				activity.footerText.setText(StringRes.loadMore);
			}
		} else {
			// The empty branch shows the header layout and uses a larger footer text size than the
			// data branch (14 against 10).
			activity.headerLayout.setVisibility(View.VISIBLE);
			activity.loadState = 4;
			activity.footerText.setTextSize(14.0F);
			activity.footerText.setText(StringRes.noData);
		}
		activity.taskAdapter.notifyDataSetChanged();
		activity.footerProgress.setVisibility(View.GONE);
		activity.listView.showMessage(activity.getString(StringRes.lastUpdated)
				+ DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		activity.listView.setSelection(0);
	}

	@Override
	public void onResponse(Object response) {
		onLoaded((TaskEntity) response);
	}
}
