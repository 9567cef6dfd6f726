/*
 * Turns messages 1000 and 1001 into group navigation on the talk page adapter; other what codes
 * are ignored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class ViewPagerHandler extends Handler {
    final ViewPagerActivity activity;

    ViewPagerHandler(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // talkPageHelper.adapter must be set before these messages arrive, since it is used
        // without a null check.
        switch (msg.what) {
            case 1000: {
                // 1000 goes to the previous group and 1001 to the next.
                activity.talkPageHelper.adapter.navigateGroup(false);
                break;
            }
            case 1001: {
                activity.talkPageHelper.adapter.navigateGroup(true);
                break;
            }
        }
    }
}
