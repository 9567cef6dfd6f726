/*
 * On click, passes request code 1001 to Navigator.startLeaveAdd. LeaveAddHandler sets result 1001
 * on that screen after a successful save.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.Navigator;

class LeaveAddClickListener implements View.OnClickListener {
    final LeaveActivity activity;

    LeaveAddClickListener(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Navigator.startLeaveAdd(activity, 1001);
    }
}
