/*
 * Turns a successful group status reply into a map from terminal id to status string and hands it
 * to the caller's callback. It is registered by TerminalStatusRequester.getStatusByGroup and logs
 * through that requester's logger. A malformed entry is logged and skipped rather than failing the
 * whole reply.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupStatusListener implements Response.Listener<JSONObject> {
    final TerminalStatusRequester requester;
    private final ResponseListener callback;
    private final ErrorListener errorCallback;

    GroupStatusListener(TerminalStatusRequester requester, ResponseListener callback, ErrorListener errorCallback) {
        this.requester = requester;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Only code 1 reaches the callback, and a missing "entitylist" goes to the error callback.
     * Any other code ends without calling either.
     */
    public void handleResponse(JSONObject response) {
        int code = response.optInt("code");
        if (code == ServerApi.successCode) {
            JSONArray list;
            try {
                list = response.getJSONArray("entitylist");
            } catch (JSONException e) {
                requester.logger.error("json解析出错", e);
                if (errorCallback != null) {
                    errorCallback.onErrorResponse(new ParseError(e));
                }
                return;
            }
            // A later entry with the same terminal overwrites an earlier one, and an empty list
            // still reaches the callback as an empty map.
            Map<String, String> terminalStatuses = new HashMap<String, String>();
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject terminal = list.getJSONObject(i);
                        // An entry lacking "terminal" is skipped, while a missing "status" is kept
                        // as an empty string, unlike TelsStatusListener, which drops such entries.
                        terminalStatuses.put(terminal.getString("terminal"), terminal.optString("status"));
                    } catch (JSONException e) {
                        requester.logger.error("json解析出错", e);
                        continue;
                    }
                }
            }
            if (callback != null) {
                callback.onResponse(terminalStatuses);
            }
        }
    }
}
