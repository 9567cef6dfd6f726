/*
 * Saves the edited customer when the button is tapped. A CustomerUpdateSaveThread starts only when
 * validateInput accepts the input, and the thread reaches the activity through this listener.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class CustomerUpdateClickListener implements View.OnClickListener {
    final CustomerUpdateActivity activity;

    CustomerUpdateClickListener(CustomerUpdateActivity _activity) {
        this.activity=_activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.validateInput()){
            //开始修改客户
            new CustomerUpdateSaveThread(CustomerUpdateClickListener.this).start();
        }
    }
}
