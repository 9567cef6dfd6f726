/*
 * Forwards each check change of the button to the activity's switchGps, passing true when checked
 * and false when unchecked.
 */
package com.dallevio.richtalk.agimis.ui;

import android.widget.CompoundButton;

class LocationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LocationActivity activity;
    LocationCheckedListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.switchGps(isChecked);
    }
}
