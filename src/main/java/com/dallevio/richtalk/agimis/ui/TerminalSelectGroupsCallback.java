/*
 * Success listener for the terminal-select group request, paired with TerminalSelectErrorListener.
 * It is the only place that clears, on a good reply, the state the search listener sets: the
 * indicators it shows, the loading flag it sets, and the pendingLoads count it raises. Any reply
 * at all hides the indicators.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupList;

/**
 * Handles the group list response: it replaces the list, expands the groups once, and reopens the
 * search gate.
 */
class TerminalSelectGroupsCallback implements ResponseListener {
    final TerminalSelectActivity activity;


    TerminalSelectGroupsCallback(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    public void onGroupListLoaded(GroupList result) {
        // The indicators are hidden before the code check so they disappear on success
        // and on failure alike.
        activity.footerView.setVisibility(View.GONE);
        activity.loadingBar.setVisibility(View.GONE);

        // Only a code of 1 counts as success; on any other code the current list is kept
        // unchanged.
        if (result.code.intValue() != 1) {
            CallLauncher.showShortToast(activity, "获取群组终端数据异常!");
        } else {
            // The list is cleared and refilled in place rather than replaced, so groupAdapter and
            // the expand listener keep working on the same list object.
            activity.groupList.clear();
            activity.groupList.addAll(result.groups);
            activity.groupAdapter.notifyDataSetChanged();

            // The loading flag makes the groups auto-expand once per search; clearing it stops
            // later loads from expanding them again.
            if (activity.groupList != null && activity.groupList.size() > 0 && activity.loading) {
                activity.loading = false;
                // Example: with three groups after a search, positions 0, 1 and 2 are expanded in
                // turn.
                for (int i = 0; i < activity.groupList.size(); i++) {
                    activity.terminalListView.expandGroup(i);
                }
            }

            // Search triggers only load while pendingLoads is 0, so this is what lets the next
            // search run. The error path does not reset it.
            activity.pendingLoads = 0;
        }
    }

    @Override
    public void onResponse(Object result) {
        // The response is cast to GroupList; any other type throws ClassCastException here.
        onGroupListLoaded((GroupList) result);
    }
}
