package com.dallevio.richtalk.agimis.ui;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

/**
 * Handles a failed group list request by hiding the indicators and showing the same toast as a bad
 * code.
 */
class GroupLoadErrorListener2 implements ErrorListener {
    final TerminalSelectActivity activity;

    GroupLoadErrorListener2(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // 8 is GONE. The group list and currentPage are not changed here.
        activity.footerView.setVisibility(8);
        activity.loadingBar.setVisibility(8);
        CallLauncher.showShortToast(activity, "获取群组终端数据异常!");
    }
}
