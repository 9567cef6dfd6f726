/*
 * Handles messages on the activity's handler. What 1, posted by LocationTimerTask on each tick,
 * refreshes the view. What -1 cancels the activity's timer. Other codes are ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    final LocationActivity activity;
    LocationHandler(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshView();
                break;
            case -1:
                activity.timer.cancel();
                break;
        }
        super.handleMessage(msg);
    }
}
