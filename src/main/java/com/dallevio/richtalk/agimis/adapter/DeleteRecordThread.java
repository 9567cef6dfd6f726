package com.dallevio.richtalk.agimis.adapter;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * Calls deleteVisitor off the UI thread and posts the result to the adapter's handler.
 */
class DeleteRecordThread extends Thread {
    private final String itemId;
    private final int position;

    DeleteRecordThread(final DeleteConfirmListener listener, String item, int index) {
        this.confirmListener = listener;
        itemId = item;
        position = index;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // finally sends the message even after return. what is -101 with arg1 = position on
        // success, and -100 on an exception or when the server returns false.
        msg.what = -100;
        try {
            if(ServerApi.deleteVisitor(itemId)) {
                msg.what = -101;
                msg.arg1 = position;
            }
            return;
        }
        catch(Exception e) {
            msg.what = -100;
            confirmListener.owner.adapter.logger.error("\u70B9\u51FB\u5220\u9664\u51FA\u9519\u5566!", e);
        }
        finally {
            confirmListener.owner.adapter.handler.sendMessage(msg);
        }
    }

    final DeleteConfirmListener confirmListener;
}
