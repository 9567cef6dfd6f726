/*
 * Receives LeaveSaveThread's outcome on the handler's thread, with what -1 for failure and 1 for
 * success. Both cases re-enable the submit button that LeaveAddSaveClickListener disabled. Success
 * also sets result 1001 and closes the screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;

class LeaveAddHandler extends Handler {
    final LeaveAddActivity activity;

    LeaveAddHandler(LeaveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                activity.submitButton.setEnabled(true);
                CallLauncher.showShortToast(activity, "保存请假条失败！");
                break;
            case 1:
                activity.submitButton.setEnabled(true);
                CallLauncher.showShortToast(activity, "保存请假条成功！");
                activity.setResult(1001);
                activity.finish();
                break;
        }
    }
}
