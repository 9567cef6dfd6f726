/*
 * Asks the partition server for terminal online status, either for every terminal in a group or
 * for an explicit list of terminals. Each call builds a JSON body, pairs it with a dedicated
 * success and error listener, and queues it on the Volley RequestQueue given at construction. The
 * result arrives later through those listeners, not as a return value. The listeners reach back
 * into this object only for its logger.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端在线状态请求器
 * 
 */
public class TerminalStatusRequester {
    /**
     * Package-private so the listener classes in this package can log through it.
     */
    Logger logger = Logger.getLogger(TerminalStatusRequester.class);

    /**
     * The partition URL from AppSettings replaces %s; both request kinds go to this same path and
     * differ only in their body.
     */
    public static String urlTemplate = "http://%s/agimis/getterminalsstatus";

    private RequestQueue requestQueue;

    public TerminalStatusRequester(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * 指定的终端连接起来的字符串
     * 
     * @param terminals
     * @return
     */
    private String joinTerminals(List<TerminalEntity> terminals) {
        // For terminals with ids a, b and c this yields "a,b,c"; null or empty input yields an
        // empty string, which is still sent as the tels value.
        String joined = "";
        if (terminals == null || terminals.size() == 0) {
            return joined;
        }
        for (int i = 0; i < terminals.size(); i++) {
            if (i != 0) {
                joined += ",";
            }
            joined += terminals.get(i).terminal;
        }
        return joined;
    }

    /**
     * 根据组组id获取组下所有终端的在线状态
     * 
     * @param groupid
     * @param context
     * @param listener
     * @param errorListener
     * @throws JSONException
     */
    public void getStatusByGroup(String groupid, Context context, ResponseListener listener, ErrorListener errorListener)
            throws JSONException {
        // Reads the partition address from app settings on each call, so a changed partition
        // applies to the next request.
        String url = String.format(urlTemplate, AppSettings.getPartitionUrl(context));
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("groupid", groupid);

        Response.Listener<JSONObject> successListener = new GroupStatusListener(this, listener, errorListener);
        Response.ErrorListener statusErrorListener = new GroupStatusErrorListener(this, errorListener);

        // With a non-null body this Volley constructor sends a POST, and the request runs
        // asynchronously once added to the queue.
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, successListener, statusErrorListener);
        requestQueue.add(request);
    }

    /**
     * 根据终端列表获取指定终端的在线状态
     * 
     * @param terminals
     * @param context
     * @param listener
     * @param errorListener
     * @throws JSONException
     */
    public void getStatusByTels(List<TerminalEntity> terminals, Context context, ResponseListener listener,
            ErrorListener errorListener) throws JSONException {
        String url = String.format(urlTemplate, AppSettings.getPartitionUrl(context));
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("tels", joinTerminals(terminals));

        Response.Listener<JSONObject> successListener = new TelsStatusListener(this, listener, errorListener);
        Response.ErrorListener statusErrorListener = new TelsStatusErrorListener(this, errorListener);

        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, successListener, statusErrorListener);
        requestQueue.add(request);
    }

}
