/*
 * Callback interface receiving a successful request's response as an untyped Object.
 */
package com.dallevio.richtalk.agimis.helper.request;

/**
 * 请求成功的回调
 */
public interface ResponseListener {
	void onResponse(Object response);
}
