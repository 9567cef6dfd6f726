/*
 * Turns message codes into changes on the about screen, on the thread that owns the handler. Codes
 * 0 to 2 set the version text, and 3 sets it and then asks whether to upload the log file. Codes
 * -1, 5 and 6 close the loading dialog and show a toast that the log is missing, that the upload
 * failed or that it succeeded.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dallevio.richtalk.agimis.widget.DialogHelper;

class AboutHandler extends Handler {

    AboutHandler(AboutActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
            case 0:
                activity.versionInfo.setText("");
                break;
            case 1:
                activity.versionInfo.setText(String.valueOf(msg.obj));
                break;
            // Code 2 asks the user to wait five seconds before tapping again.
            case 2:
                activity.versionInfo.setText("请稍等5秒再点击。。。");
                break;
            case 3:
                activity.versionInfo.setText(String.valueOf(msg.obj));
                DialogHelper helper=new DialogHelper(activity);
                // The confirm listener gets this handler, so it can report the upload outcome
                // through codes -1, 5 and 6 below.
                helper.showConfirmDialog("上传文件", "是否要上传日志文件?", new LogUploadConfirmListener(this), null);
                break;
            case -1:
                activity.loadingDialog.dismissDialog();
                Toast.makeText(activity, "日志文件不存在!", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.loadingDialog.dismissDialog();
                Toast.makeText(activity, "上传失败!", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                activity.loadingDialog.dismissDialog();
                Toast.makeText(activity, "上传成功!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    final AboutActivity activity;

}
