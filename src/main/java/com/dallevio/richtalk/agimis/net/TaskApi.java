/*
 * Sends the four task requests (search, detail, feedback and finish) as JSON POSTs through a
 * shared Volley queue to endpoints on the partition host. Every body carries the user's tel, and
 * the last three also name the task by dispid. Each request gets its own success and error
 * listener from this package; these parse or pass on the reply and log failures through the log
 * field. Every method first calls CallLauncher.checkNetwork and sends nothing when it returns
 * false.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskApi {
    private RequestQueue requestQueue;
    /**
     * Package-visible so the task listener classes log through it.
     */
    Logger log = Logger.getLogger(ApiRequester.class);
    public static String taskPageSearchUrl = "http://%s/agimis/taskpagesearch";
    public static String taskDetailUrl = "http://%s/agimis/taskdetail";
    public static String taskFeedbackUrl = "http://%s/agimis/taskfeedback";
    public static String taskFinishUrl = "http://%s/agimis/taskfinish";

    public TaskApi(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void searchTasks(String tel, int curPage, int pageSize, boolean clearPrevPages, Context context,
                            ResponseListener responseListener, ErrorListener errorListener) throws JSONException {

        if (CallLauncher.checkNetwork(context)) {
            // The partition host is read from settings on each call, not cached.
            String cmdUrl = String.format(taskPageSearchUrl,
                    AppSettings.getPartitionUrl(context));
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("ver", "ver");
            json.put("curpage", curPage);
            json.put("pagesize", pageSize);
            // The error listener also goes to TaskSearchListener, so a reply that fails to parse
            // reaches the caller as a ParseError rather than being dropped.
            JsonObjectRequest listRequest = new JsonObjectRequest(cmdUrl, json, new TaskSearchListener(this, responseListener, errorListener), new TaskSearchErrorListener(this, errorListener));
            requestQueue.add(listRequest);

        }
    }

    public void fetchTaskDetail(String tel, String dispId, Context context, ResponseListener responseListener, ErrorListener errorListener) throws JSONException {

        if (CallLauncher.checkNetwork(context)) {
            String cmdUrl = String.format(taskDetailUrl,
                    AppSettings.getPartitionUrl(context));
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("dispid", dispId);
            // TaskDetailListener calls back with null when the reply cannot be parsed, so
            // responseListener has to accept null.
            JsonObjectRequest detailRequest = new JsonObjectRequest(cmdUrl, json, new TaskDetailListener(this, responseListener), new TaskDetailErrorListener(this, errorListener));
            requestQueue.add(detailRequest);
        }
    }

    public void submitTaskFeedback(String tel, String dispId, String feedId, String remarks, Context context, final ResponseListener responseListener, final ErrorListener errorListener) throws JSONException {

        if (CallLauncher.checkNetwork(context)) {
            String cmdUrl = String.format(taskFeedbackUrl, AppSettings.getPartitionUrl(context));
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("dispid", dispId);
            json.put("feedid", feedId);
            // The remarks parameter is sent under the key remark.
            json.put("remark", remarks);
            // The feedback reply reaches the caller as the raw JSONObject, unparsed, as does the
            // finish reply below.
            JsonObjectRequest feedbackRequest = new JsonObjectRequest(cmdUrl, json, new TaskFeedbackListener(this, responseListener), new TaskFeedbackErrorListener(this, errorListener));
            requestQueue.add(feedbackRequest);
        }
    }

    public void finishTask(String tel, String dispId, Context context, ResponseListener responseListener, ErrorListener errorListener) throws JSONException {

        if (CallLauncher.checkNetwork(context)) {
            String cmdUrl = String.format(taskFinishUrl, AppSettings.getPartitionUrl(context));
            JSONObject json = new JSONObject();
            json.put("tel", tel);
            json.put("dispid", dispId);
            JsonObjectRequest finishRequest = new JsonObjectRequest(cmdUrl, json, new TaskFinishListener(this, responseListener), new TaskFinishErrorListener(this, errorListener));
            requestQueue.add(finishRequest);
        }
    }

}
