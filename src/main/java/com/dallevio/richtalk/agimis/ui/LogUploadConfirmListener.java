package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

class LogUploadConfirmListener implements DialogInterface.OnClickListener {
    /**
     * This field holds the AboutHandler, and activity.activity is its activity.
     */
    final AboutHandler activity;

    LogUploadConfirmListener(AboutHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Progress is shown before preparing and starting the upload, in that order.
        activity.activity.loadingDialog.showDialog("正在上传请稍等...");
        activity.activity.startCallMonitor(activity.activity);
        activity.activity.startSyncUpload(activity.activity);
    }
}
