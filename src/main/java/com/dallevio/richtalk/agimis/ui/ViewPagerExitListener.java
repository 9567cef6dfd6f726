/*
 * Click listener for the pager screen's exit confirmation. It keeps the dialog helper alongside
 * the activity so it can close the dialog itself, logs the exit, and hands the shutdown to
 * AppManager's single instance.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

/**
 * Exits the whole app from the confirmation dialog.
 */
class ViewPagerExitListener implements View.OnClickListener {
    final ViewPagerActivity activity;
    private final AlertDialogHelper dialog;

    ViewPagerExitListener(ViewPagerActivity viewpageractivity, AlertDialogHelper alertdialoghelper) {
        activity = viewpageractivity;
        dialog = alertdialoghelper;
    }

    @Override
    public void onClick(View v) {
        activity.logger.info("手机退出");
        // The dialog is dismissed before the exit so it does not outlive the activity.
        dialog.dismissDialog();
        AppManager.getInstance().exit(activity);
    }
}
