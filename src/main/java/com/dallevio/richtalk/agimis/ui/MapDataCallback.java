/*
 * Receives the check-in response, which must be a JSONObject or the cast throws, and hands it
 * unchanged to the activity's onCheckInResult.
 */
package com.dallevio.richtalk.agimis.ui;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class MapDataCallback implements ResponseListener {
    final MapActivity activity;

    MapDataCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.handleJson((JSONObject) response);
    }
    public void handleJson(JSONObject json) {
        activity.onCheckInResult(json);
    }
}
