/*
 * Dialog click handler that reaches the about screen through AboutHandler.activity. For any button
 * index passed in which, it shows progress and then starts both steps, passing the activity as
 * their argument.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class LogUploadConfirmListener implements DialogInterface.OnClickListener {
    final AboutHandler handler;

    LogUploadConfirmListener(AboutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Progress is shown before preparing and starting the upload, in that order.
        handler.activity.loadingDialog.showDialog("正在上传请稍等...");
        handler.activity.startCallMonitor(handler.activity);
        handler.activity.startSyncUpload(handler.activity);
    }
}
