/*
 * Finishes the activity on click, closing the screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

public class NfcCloseClickListener implements View.OnClickListener {
    final NfcActivity activity;

    public NfcCloseClickListener(NfcActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
