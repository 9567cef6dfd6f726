/*
 * Logs the user out from the pager screen. It logs the event, sends the exit broadcast, clears the
 * stored session, broadcasts the guard-service stop action and then exits through AppManager.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.widget.AppExitHelper;

import org.apache.log4j.Logger;

class LogoutBroadcastClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    LogoutBroadcastClickListener(final ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.getLogger(CallLauncher.class).info("手机退出");
        AppExitHelper.sendExitBroadcast(activity);
        AppSettings.clearSession(activity);

        // 停止守护服务
        Intent intent = new Intent("action.cari.guardservice.stop");
        activity.sendBroadcast(intent);

        // AppManager's exit runs only after every broadcast has been sent and the session cleared.
        AppManager.getInstance().exit(activity);
    }
}
