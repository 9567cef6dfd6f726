package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class LeaveRetryListener implements OnCompleteListener {
    final LeaveActivity activity;

    LeaveRetryListener(LeaveActivity activity) {
        this.activity = activity;
    }

    /**
     * Retry reloads page 1 in mode 2, replacing the list and completing refresh.
     */
    @Override
    public void onComplete() {
        activity.loadLeaves(activity.searchInput.getText().toString(), 1, activity.handler, 2);
    }
}
