/*
 * Starts a save only when the activity's input validates. It disables the submit button first, so
 * repeated taps cannot start a second LeaveSaveThread before LeaveAddHandler re-enables the
 * button.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class LeaveAddSaveClickListener implements View.OnClickListener {
    final LeaveAddActivity activity;

    LeaveAddSaveClickListener(LeaveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateInput()) {
            activity.submitButton.setEnabled(false);
            new LeaveSaveThread(this).start();
        }
    }
}
