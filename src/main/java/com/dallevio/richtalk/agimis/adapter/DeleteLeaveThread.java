/*
 * Runs one leave deletion on a worker thread. The confirm listener creates it with the leave id
 * and row position, and run calls ServerApi.deleteLeave. The outcome goes back as a Message to the
 * leave adapter's handler, reached through confirmListener.clickListener.leaveAdapter. Exactly one
 * message is sent per run.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * Calls deleteLeave off the UI thread and reports the result to the owner's handler.
 */
class DeleteLeaveThread extends Thread {
    private final String itemId;
    private final int position;

    DeleteLeaveThread(final LeaveDeleteConfirmListener listener, String item, int index) {
        this.confirmListener = listener;
        itemId = item;
        position = index;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // finally sends the message even after return. what is -101 with arg1 = position on
        // success, -100 on an exception, and 0 when the server returns false.
        try {
            if(ServerApi.deleteLeave(itemId)) {
                msg.what = -101;
                msg.arg1 = position;
            }
            return;
        }
        catch(Exception e) {
            msg.what = -100;
            confirmListener.clickListener.leaveAdapter.logger.error("\u70B9\u51FB\u5220\u9664\u51FA\u9519\u5566!", e);
        }
        finally {
            confirmListener.clickListener.leaveAdapter.handler.sendMessage(msg);
        }
    }

    /**
     * Declared last but assigned in the constructor; being final, it is set before start(), so run
     * always sees it.
     */
    final LeaveDeleteConfirmListener confirmListener;
}
