/*
 * Fetches one page for a keyword off the main thread, asking ServerApi for page size 8, and posts
 * the outcome to the given handler. On success, what holds the list size and obj the LeaveList. On
 * failure, what is -1 and obj holds the exception.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.LeaveList;

class LeaveLoadThread extends Thread {
    final LeaveActivity activity;
    private final String keyword;
    private final int page;
    private final int mode;
    private final Handler handler;

    LeaveLoadThread(LeaveActivity activity, String keyword, int page, int mode, Handler handler) {
        this.activity = activity;
        this.keyword = keyword;
        this.page = page;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            LeaveList result = ServerApi.fetchLeaves(keyword, page, 8);
            msg.what = result.getListSize();
            msg.obj = result;
        } catch (Exception e) {
            msg.what = -1;
            msg.obj = e;
            activity.logger.error("获取请假列表失败", e);
        }
        // Set after the try so both outcomes carry the caller's mode. LeaveHandler uses it to
        // choose between replacing and appending.
        msg.arg1 = mode;
        Log.i("abc", msg.what + " = ");
        this.handler.sendMessage(msg);
    }

}
