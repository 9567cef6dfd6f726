/*
 * Receives a response, which must be a JSONObject or the cast throws, and passes it unchanged to
 * the activity's showCardResult.
 */
package com.dallevio.richtalk.agimis.ui;

import org.json.JSONObject;

import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

class NfcDataCallback implements ResponseListener {
    final NfcActivity activity;

    NfcDataCallback(NfcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.handleJson((JSONObject) response);
    }
    public void handleJson(JSONObject json) {
        activity.showCardResult(json);
    }
}
