package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AbsListView;

import com.dallevio.richtalk.agimis.StringRes;

class LeaveScrollListener implements AbsListView.OnScrollListener {
    final LeaveActivity activity;

    LeaveScrollListener(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded first so the refreshable list keeps its own scroll tracking.
        activity.leaveListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.leaveListView.onScrollStateChanged(view, scrollState);
        // With no items there is nothing to page through.
        if (activity.leaves.size() == 0) {
            return;
        }
        boolean scrollEnd = false;
        try {
            // Any exception here counts as not being at the end.
            if (view.getPositionForView(activity.footerView) == view.getLastVisiblePosition()) {
                scrollEnd = true;
            }
        } catch (Exception ex) {
        }

        // loadState 1 is the state LeaveHandler sets after a full page of 8 or a failed load. 3
        // (last page) and 4 (empty) stop paging.
        if (scrollEnd && activity.loadState == 1) {
            activity.leaveListView.setTag(2);
            activity.footerText.setTextSize(10.0f);
            activity.footerText.setText(StringRes.loadingMore);
            activity.footerProgressBar.setVisibility(View.VISIBLE);

            // Next page number from the items loaded so far, 8 per page. For example, loadedCount 16
            // gives page 3.
            int nextPage = (activity.loadedCount / 8) + 1;
            String keyword = activity.searchInput.getText().toString();
            // Mode 3 makes LeaveHandler append instead of replace.
            activity.loadLeaves(keyword, nextPage, activity.handler, 3);
        }
    }

}
