/*
 * Refresh hook for the leave search box. It shows the progress bar before starting the load, and
 * passes the box's text as read at the moment of the call.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.widget.Refreshable;

class LeaveSearchClearListener implements Refreshable {
    final LeaveActivity activity;

    LeaveSearchClearListener(LeaveActivity activity) {
        this.activity = activity;
    }

    /**
     * Clearing the search box reloads page 1 with the current keyword in mode 2, so the refresh
     * header is completed.
     */
    @Override
    public void refresh() {
        // The bar is made visible first, so the spinner is already showing while the request is in
        // flight.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadLeaves(activity.searchInput.getText().toString(), 1, activity.handler, 2);
    }
}
