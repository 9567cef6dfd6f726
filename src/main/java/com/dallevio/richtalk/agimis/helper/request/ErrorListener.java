/*
 * Callback interface handed the VolleyError when a request fails.
 */
package com.dallevio.richtalk.agimis.helper.request;

import com.android.volley.VolleyError;

/**
 * 请求出错的回调
 */
public interface ErrorListener {
	void onErrorResponse(VolleyError error);
}
