/*
 * Copies the trimmed name, contact, phone and remark fields into the activity's customer and sends
 * it to ServerApi.updateCustomer off the UI thread. The returned code goes to the activity's
 * handler from the finally block.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * 工作线程
 *
 * 保存修改后的客户信息，并把结果发给界面的Handler
 */

class CustomerUpdateSaveThread extends Thread {
    final CustomerUpdateClickListener clickListener;

     CustomerUpdateSaveThread(CustomerUpdateClickListener _clickListener) {
       this.clickListener=_clickListener;
    }

    @Override
    public void run() {
        // The customer object is changed before the save, so it holds the edited values even when
        // the server rejects them.
        clickListener.activity.customer.setName(clickListener.activity.nameEdit.getText().toString().trim());
        clickListener.activity.customer.setContact(clickListener.activity.contactEdit.getText().toString().trim());
        clickListener.activity.customer.setTelnum(clickListener.activity.phoneEdit.getText().toString().trim());
        clickListener.activity.customer.setRemark(clickListener.activity.remarkEdit.getText().toString().trim());

        Message msg=new Message();

        try {
            int result = ServerApi.updateCustomer(clickListener.activity.customer);
            // Codes -1, 0 and 1 pass through unchanged. Any other code leaves what at its default
            // 0, as an exception does, and the handler treats that as a failure.
            switch (result) {
                case -1:
                    msg.what = -1;
                    break;
                case 0:
                    msg.what = 0;
                    break;
                case 1:
                    msg.what = 1;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what=0;
            clickListener.activity.logger.error("不好意思，修改客户信息失败啦！");
        }finally{
            clickListener.activity.handler.sendMessage(msg);
        }
    }
}
