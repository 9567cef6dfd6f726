/*
 * Retries after a failure. It dismisses the dialog, makes the loading image visible and restarts
 * its animation, then calls the activity's waitForAnimation.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class LoginRetryClickListener implements View.OnClickListener {
    private final AlertDialogHelper dialog;
    final LoginActivity activity;

    LoginRetryClickListener(LoginActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.loadingAnim.start();
        activity.waitForAnimation();
    }
}
