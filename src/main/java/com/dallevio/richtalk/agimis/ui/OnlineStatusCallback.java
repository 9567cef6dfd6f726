/*
 * Applies an online-status response to one group. onResponse treats the response as a map from
 * terminal id to status string. It writes each status onto the matching terminal of the group at
 * groupIndex and then refreshes the group adapter.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.List;
import java.util.Map;

public class OnlineStatusCallback implements ResponseListener {
    final TerminalSelectActivity activity;
    /**
     * 终端所在群组的索引
     */
    private int groupIndex;


    public OnlineStatusCallback(TerminalSelectActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onResponse(Object response) {
        updateOnlineStatus((Map) response);
    }


    public void updateOnlineStatus(Map map) {
        // groupIndex must still point to the same group in groupList when the response arrives.
        List<TerminalEntity> terminals = ((GroupEntity) activity.groupList.get(groupIndex)).terminals;
        for (int i = 0; i < terminals.size(); i++) {
            TerminalEntity terminal = terminals.get(i);
            // A terminal missing from the map gets a null status, which overwrites any earlier
            // value.
            String status = (String) map.get(terminal.terminal);
            terminal.onLineStatus = status;
        }

        // 赋值回去
        ((GroupEntity) activity.groupList.get(groupIndex)).terminals = terminals;
        // 刷新适配器单元
        activity.groupAdapter.notifyDataSetChanged();
    }
}
