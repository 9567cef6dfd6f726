package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.Refreshable;

/**
 * Pull-to-refresh entry for the group search; it follows the same steps as the keyboard search.
 */
class SearchTriggerListener implements Refreshable {
    final TerminalSelectActivity activity;

    SearchTriggerListener(TerminalSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.footerView.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.VISIBLE);

        // 需要重新加载
        if (!StringUtils.isEmpty(activity.searchInput.getText().toString()))
            activity.loading = true;

        // The load is skipped while a previous one is pending, that is, while pendingLoads is not
        // 0.
        if (activity.pendingLoads == 0) {
            activity.loadTerminals();
            activity.pendingLoads++;
        }
    }
}
