/*
 * Closes TerminalSelectActivity by calling finish when its close control is clicked.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TerminalSelectActivity activity;

    CloseClickListener(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
