/*
 * On click, calls the activity's requestLocation.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class MapClickListener implements View.OnClickListener {
    final MapActivity activity;

    MapClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestLocation();
    }
}
