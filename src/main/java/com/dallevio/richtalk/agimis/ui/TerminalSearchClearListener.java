/*
 * Refresh hook for the terminal-select search box. It shows the footer and the loading bar, and
 * sets the auto-expand flag when the box holds text. It starts a group load only when none is
 * pending, counting it in pendingLoads. TerminalSelectGroupsCallback later hides the indicators,
 * expands the groups once and resets the counter, so the two share all three pieces of activity
 * state.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.Refreshable;

/**
 * Clearing the search box runs the group search with the same steps as the keyboard search.
 */
class TerminalSearchClearListener implements Refreshable {
    final TerminalSelectActivity activity;

    TerminalSearchClearListener(TerminalSelectActivity activity) {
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
