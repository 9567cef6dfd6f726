/*
 * Uses the same dispatch as MapHandler, but for the NFC screen. What 1 passes the message to
 * onLocationReceived, -1 calls onLocationFailed, and other codes are ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class NfcHandler extends Handler {
    final NfcActivity activity;

    NfcHandler(NfcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.onLocationReceived(msg);
                break;
            case -1:
                activity.onLocationFailed();
                break;
        }
    }
}
