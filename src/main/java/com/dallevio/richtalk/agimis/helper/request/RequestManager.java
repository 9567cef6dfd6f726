/*
 * Lazily creates one Volley RequestQueue for the process and hands it out; the synchronized
 * getInstance stops two threads from building two queues.
 */
package com.dallevio.richtalk.agimis.helper.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 整个应用共用一个请求队列
 */
public class RequestManager {

	private static RequestManager instance;
	private final RequestQueue requestQueue;

	private RequestManager(Context context) {
		// The application context is kept, so the singleton never holds an Activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
