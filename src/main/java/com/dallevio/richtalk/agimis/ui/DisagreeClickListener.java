/*
 * Closes AgreeActivity with a cancelled result when the user declines.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.view.View;

class DisagreeClickListener implements View.OnClickListener {
    final AgreeActivity activity;

    DisagreeClickListener(AgreeActivity agreeactivity) {
        activity = agreeactivity;
    }

    @Override
    public void onClick(View v) {
        // RESULT_CANCELED tells the caller the terms were not accepted.
        activity.setResult(Activity.RESULT_CANCELED);
        // setResult runs before finish so the result is in place when the activity closes.
        activity.finish();
    }
}
