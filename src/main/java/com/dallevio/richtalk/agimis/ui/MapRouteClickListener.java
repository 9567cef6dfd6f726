/*
 * On click, closes the screen through finishWithResult, passing the activity's current checkedIn
 * value.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class MapRouteClickListener implements View.OnClickListener {
    final MapActivity activity;

    MapRouteClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(activity.checkedIn);
    }
}
