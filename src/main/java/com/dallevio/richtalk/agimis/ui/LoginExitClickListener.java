/*
 * Exits the app from a dialog. It logs, dismisses the dialog, clears the saved session, broadcasts
 * the guard-service stop action, then has AppManager exit. The session is cleared before exit.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class LoginExitClickListener implements View.OnClickListener {
    private final AlertDialogHelper dialog;
    final LoginActivity activity;

    LoginExitClickListener(LoginActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logger.info("手机退出");
        dialog.dismissDialog();
        AppSettings.clearSession(activity);
        // Only receivers registered for exactly this action string get the stop request.
        Intent intent = new Intent("action.cari.guardservice.stop");
        activity.sendBroadcast(intent);
        AppManager.getInstance().exitApp(activity);
    }
}
