/*
 * Opens SystemSetActivity over ViewPagerActivity, which stays on the back stack because it is not
 * finished.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class SystemSetClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    SystemSetClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SystemSetActivity.class);
        activity.startActivity(intent);
    }
}
