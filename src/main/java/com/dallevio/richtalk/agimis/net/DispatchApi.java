/*
 * Talks to the dispatch server in two ways. fetchTerminalPages is static and synchronous: it posts
 * one page request through HttpUtil2, passes any returned entity list to an Android Handler, and
 * recurses for the next page. fetchOnlineDispatchers instead queues an asynchronous Volley
 * request. DispatchListener parses its reply into DispEntity objects and DispatchErrorListener
 * handles its failures.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.HttpUtil2;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权接口调用辅助类
 */
public class DispatchApi {
	/**
	 * Static, so the listener classes log through DispatchApi.log without holding an instance.
	 */
	static Logger log = Logger.getLogger(DispatchApi.class);
	private RequestQueue requestQueue;
	// 调度台显示接口
	public static String onlineDispatchUrl = "http://%s/agimis/getonlinedisp";

	// 调度台分页接口
	public static String terminalPageUrl = "http://%s/agimis/getterminalpagebyterminal";

	public DispatchApi(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public static void fetchTerminalPages(Context context, Handler handler, int page) throws UnsupportedEncodingException, JSONException {
		// Page 0 is treated as page 1, so callers may start from either.
		page=page==0?1:page;
		String url = String.format(terminalPageUrl,AppSettings.getPartitionUrl(context));
		JSONObject json = new JSONObject();
		json.put("tel", AppSettings.getAuthInfo(context).tel);
		json.put("orgid", AppSettings.getAuthInfo(context).orgId);
		json.put("curpage", page);
		json.put("pagesize", 100);

		// The reply is read synchronously as text. A reply that is not a JSON object makes the
		// next line throw JSONException to the caller.
		String result = HttpUtil2.postBytes(url, "utf-8", json.toString().getBytes("utf-8"));
		JSONObject jsonResult = new JSONObject(result);
		int code = jsonResult.optInt("code");
		int pagesize = jsonResult.optInt("pagesize");
		int count = jsonResult.optInt("count");
		int pageCount = 0;
		// Rounds up: a count of 250 with a pagesize of 100 gives 3 pages. A reply without a
		// pagesize (an error reply) has no pages.
		if (pagesize == 0) {
			pageCount = 0;
		} else if (count % pagesize == 0) {
			pageCount = count / pagesize;
		} else {
			pageCount = count / pagesize + 1;
		}

		if (code == ServerApi.successCode) {
			JSONArray jsonArray = jsonResult.getJSONArray("entitylist");

			if (jsonArray != null && jsonArray.length() > 0) {
				//发送获取终端的消息
				Message message = new Message();
				// The Handler gets what 10001 with obj set to the entity list as JSON text.
				// Nothing is sent for an empty list or for a non-success code.
				message.what = 10001;
				message.obj = jsonArray.toString();
				handler.sendMessage(message);
			}
		}
		// Pages are fetched one at a time. With count 250 and pagesize 100, page 1 calls page 2,
		// which calls page 3; page 3 stops because 4 exceeds 3. This step runs even when code is
		// not the success code.
		if (count > pagesize && (page + 1) <= pageCount) {
			fetchTerminalPages(context,handler,page + 1);
		}
	}

	public void fetchOnlineDispatchers(Context context,
			ResponseListener responseListener, ErrorListener errorListener)
			throws JSONException {
		// Unlike the other requests, this one takes its host from the serverHost string resource
		// rather than the partition setting. No network check is made before queueing.
		String url = String.format(onlineDispatchUrl,
				context.getString(StringRes.serverHost));
		JSONObject json = new JSONObject();
		json.put("tel", AppSettings.getTel(context));
		JsonObjectRequest requestCall = new JsonObjectRequest(url, json, new DispatchListener(this,
				responseListener), new DispatchErrorListener(this, errorListener));
		// 20-second timeout with one retry.
		requestCall.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(requestCall);
	}
}
