/*
 * Pull-to-refresh completion listener for the leave list. It reuses whatever keyword is in the
 * search box, so a refresh keeps the current filter instead of clearing it.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class LeavePullRefreshListener implements OnCompleteListener {
    final LeaveActivity activity;

    LeavePullRefreshListener(LeaveActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh reloads page 1 in mode 2, replacing the list and completing the refresh.
     */
    @Override
    public void onComplete() {
        activity.loadLeaves(activity.searchInput.getText().toString(), 1, activity.handler, 2);
    }
}
