/*
 * Runs on the Timer's thread at each tick and posts what 1 to the activity's handler. The view
 * refresh in LocationHandler therefore happens on the handler's thread.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import java.util.TimerTask;

class LocationTimerTask extends TimerTask {
    final LocationActivity activity;

    LocationTimerTask(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
