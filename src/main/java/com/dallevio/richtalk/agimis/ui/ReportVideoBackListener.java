/*
 * Back-button listener for the video report screen. The uploading flag chooses between a toast and
 * confirmSaveAndExit(), so the screen can only be left through the confirmation once no upload is
 * running.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;

public class ReportVideoBackListener implements View.OnClickListener {
    final ReportVideoActivity activity;

    public ReportVideoBackListener(ReportVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While an upload is running, leaving is turned away with a toast, as the back key does.
        if (this.activity.uploading)
            CallLauncher.showShortToast(this.activity, "正在上传视频请耐心等待！");
        else
            this.activity.confirmSaveAndExit();
    }
}
