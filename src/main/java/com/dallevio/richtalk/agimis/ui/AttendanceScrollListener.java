/*
 * Drives paging and address lookups for the attendance record list. Each scroll event stores the
 * visible window on the activity and forwards it to recordList. When the footer view is the last
 * visible row and loadState is 1, it shows the loading footer and asks for the next page. Address
 * lookups for the stored window run on scroll while needQuery is set, and again whenever scrolling
 * goes idle.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

class AttendanceScrollListener implements AbsListView.OnScrollListener {
    final AttendanceActivity activity;

    AttendanceScrollListener(AttendanceActivity attendanceactivity) {
        activity = attendanceactivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // startItemIndex receives firstVisibleItem and visibleCount receives visibleItemCount;
        // lookupAddresses takes them in that order.
        activity.startItemIndex = firstVisibleItem;
        activity.visibleCount = visibleItemCount;
        // recordList also receives the event, so its own scroll handling still runs.
        activity.recordList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // 判断列表滚动并查看是否需要重新加载
        if (activity.needQuery) {
            // With no visible items there is no window to look up.
            if (visibleItemCount > 0)
                activity.lookupAddresses(activity.recordList, activity.startItemIndex, activity.visibleCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listview, int state) {
        activity.recordList.onScrollStateChanged(listview, state);

        // An empty list has no footer to reach, so no page is requested.
        if (activity.itemList.size() == 0) {
            return;
        }

        boolean atFooter = false;
        try {
            // Any exception here leaves atFooter false, so no page is requested.
            int lastVisible = listview.getPositionForView(activity.bottomView);
            if (lastVisible == listview.getLastVisiblePosition()) {
                atFooter = true;
            }
        } catch (Exception e) {
            // ignore errors
        }

        // loadState 1 means a further page may be loaded.
        if (atFooter && activity.loadState == 1) {
            // Tag 2 marks the list as loading, and the footer shows progress before loadNextPage
            // is called.
            activity.recordList.setTag(Integer.valueOf(2));
            activity.bottomText.setText(StringRes.u);
            activity.bottomProgressBar.setVisibility(View.VISIBLE);

            activity.loadNextPage();
        }

        // Addresses are also loaded once scrolling stops.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.lookupAddresses(activity.recordList, activity.startItemIndex, activity.visibleCount);
        }

    }
}
