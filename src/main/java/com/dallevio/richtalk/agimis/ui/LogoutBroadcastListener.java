/*
 * Logs the exit through AlertActivity's logger, broadcasts the guard-service stop action and exits
 * through AppManager; unlike the pager logout, it neither sends the exit broadcast nor clears the
 * session.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.AppManager;

class LogoutBroadcastListener implements View.OnClickListener {
    final AlertActivity activity;

    LogoutBroadcastListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logger.info("手机退出");
        // 停止守护服务
        Intent intent = new Intent("action.cari.guardservice.stop");
        activity.sendBroadcast(intent);

        AppManager.getInstance().exit(activity);
    }
}
