/*
 * Builds a Leave from the add screen's time and reason inputs and inserts it through ServerApi on
 * a background thread. The message starts as -1 and becomes 1 only when insertLeave returns true.
 * The finally block sends it whether insert returns false or throws, so LeaveAddHandler gets an
 * answer and re-enables the submit button.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.Leave;

class LeaveSaveThread extends Thread {
    final LeaveAddSaveClickListener listener;

    LeaveSaveThread(LeaveAddSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Leave leave = new Leave();
        leave.setLeavedesc(listener.activity.leaveTimeInput.getText().toString().trim());
        leave.setRemark(listener.activity.reasonInput.getText().toString().trim());

        Message message = new Message();
        message.what = -1;
        try {
            boolean result = ServerApi.insertLeave(leave);
            if (result) {
                message.what = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.activity.logger.error("保存请假条异常！", e);
        } finally {
            listener.activity.handler.sendMessage(message);
        }
    }

}
