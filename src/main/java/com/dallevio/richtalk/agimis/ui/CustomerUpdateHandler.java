/*
 * Shows the result code from the customer save thread, on the UI thread. Code 1 shows a success
 * toast, sets result 1000 and closes the screen, and 0 shows a failure toast. Code -1 shows a
 * toast saying the customer was already visited. Other codes do nothing.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.CallLauncher;

/**
 * 主线程(UI线程)
 *
 * 对于显示控件的界面更新只是由UI线程负责
 */
class CustomerUpdateHandler extends Handler {
    final CustomerUpdateActivity activity;


     CustomerUpdateHandler(CustomerUpdateActivity _activity) {
        this.activity=_activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case -1:
            CallLauncher.showShortToast(this.activity,"不好意思，该客户已拜访,不能删除！");
            break;
            case 0:
            CallLauncher.showShortToast(this.activity,"不好意思，客户修改失败！");
            break;
            case 1:
            CallLauncher.showShortToast(this.activity,"恭喜您，客户修改成功！");
            activity.setResult(1000);
            activity.finish();
        }
    }

}
