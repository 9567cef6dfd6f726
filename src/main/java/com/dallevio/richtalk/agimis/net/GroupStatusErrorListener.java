/*
 * Handles a failed group status request: it passes the Volley error to the caller's error callback
 * if one was given, then logs it through the requester's logger. When the error carries a response
 * body, the body text is logged in place of the stack trace.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupStatusErrorListener implements Response.ErrorListener {
    final TerminalStatusRequester requester;
    private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

    GroupStatusErrorListener(TerminalStatusRequester requester,
            com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onErrorResponse(error);
        }
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            byte[] errorData = error.networkResponse.data;
            // new String decodes the body with the platform's default charset.
            requester.logger.error("获取群组下终端的在线状态接口回调方法异常  :  " + new String(errorData));
        } else {
            requester.logger.error("获取群组下终端的在线状态接口回调方法异常: ", error);
        }
    }

}
