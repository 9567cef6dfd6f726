/*
 * Expand listener for the terminal-select list. On each expansion it takes the group at that
 * position and requests its terminals' online status by group id. Writing the reply into groupList
 * is left to OnlineStatusCallback, which receives the activity and the position.
 */
package com.dallevio.richtalk.agimis.ui;

import android.widget.ExpandableListView;

import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.net.TerminalStatusRequester;

/**
 * Asks the server for the online status of a group's terminals each time that group is expanded.
 */
class TerminalSelectExpandListener implements ExpandableListView.OnGroupExpandListener {
    final TerminalSelectActivity activity;


    TerminalSelectExpandListener(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The position is used directly as a groupList index, which matches only while
        // groupAdapter shows groupList in the same order. This lookup sits outside the try, so its
        // exceptions are not caught here.
        GroupEntity entity = (GroupEntity) activity.groupList.get(groupPosition);
        // A new requester is made for every expansion, so several requests for the same group can
        // be in flight at once.
        TerminalStatusRequester requester = new TerminalStatusRequester(activity.requestQueue);

        try {
            // The callback keeps the position and not the entity, so it resolves the group against
            // groupList only when the response arrives.
            requester.getStatusByGroup(entity.id, activity, new OnlineStatusCallback(activity, groupPosition), null);
        } catch (Exception e) {
            // Only exceptions thrown while the request is being issued reach this handler; the
            // group stays expanded without status.
            activity.logger.error("获取群组下终端的在线状态异常", e);
        }
    }
}
