/*
 * Passes a failed feedback submission to the caller's error callback, when one was supplied, and
 * then logs it through TaskApi.log. A server reply body is logged as text decoded with the
 * platform charset. An error without a body, such as a timeout, is logged as the VolleyError. If
 * the callback throws, nothing is logged.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskFeedbackErrorListener implements Response.ErrorListener {

    final TaskApi taskApi;
    private final com.dallevio.richtalk.agimis.helper.request.ErrorListener callback;

    TaskFeedbackErrorListener(TaskApi taskApi, com.dallevio.richtalk.agimis.helper.request.ErrorListener callback) {
        this.taskApi = taskApi;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onErrorResponse(error);
        }
        if (error != null && error.networkResponse != null
                && error.networkResponse.data != null) {
            byte[] data = error.networkResponse.data;
            taskApi.log.error("任务反馈回调方法异常:" + new String(data));
        } else {
            taskApi.log.error("任务反馈回调方法异常: ", error);
        }
    }

}
