/*
 * Dismisses the given dialog, opens LoginActivity and finishes ViewPagerActivity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class LogoutClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;
    private final AlertDialogHelper dialog;


    LogoutClickListener(ViewPagerActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();

        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        // Finishing removes the pager screen from the back stack, so Back from login does not
        // return to it.
        activity.finish();
    }
}
