/*
 * Stops MainService and opens LoginActivity from AlertActivity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.service.MainService;

class StopServiceClickListener implements View.OnClickListener {
    final AlertActivity activity;

    StopServiceClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopService(new Intent(activity, MainService.class));

        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // NEW_TASK lets login start as its own task; this listener does not finish AlertActivity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(loginIntent);
    }
}
