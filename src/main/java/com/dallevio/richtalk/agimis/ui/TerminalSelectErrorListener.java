/*
 * Error listener for the terminal-select group request. It only undoes the visible loading state
 * and tells the user, so after a failure the screen keeps showing the list from the last
 * successful load.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

/**
 * Handles a failed group list request by hiding the indicators and showing the same toast as a bad
 * code.
 */
class TerminalSelectErrorListener implements ErrorListener {
    final TerminalSelectActivity activity;

    TerminalSelectErrorListener(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // The group list and pendingLoads are not changed here.
        activity.footerView.setVisibility(View.GONE);
        // Both indicators are hidden, as the success callback also does first, so neither stays on
        // after a failure.
        activity.loadingBar.setVisibility(View.GONE);
        CallLauncher.showShortToast(activity, "获取群组终端数据异常!");
    }
}
