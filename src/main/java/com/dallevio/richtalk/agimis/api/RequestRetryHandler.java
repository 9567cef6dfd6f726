/*
 * Decides whether HttpClient repeats a request after an IOException. Attempts are capped at three.
 * Requests that carry a body are repeated only when the server gave no response, and an SSL
 * handshake failure is never retried.
 */
package com.dallevio.richtalk.agimis.api;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 实现应用程序处理HttpClient连接错误重试处理
 */
class RequestRetryHandler implements HttpRequestRetryHandler {


	/** 定义最多尝试重新连接次数，失败将取消连接 */
	private static final int MAX_REQUEST_RETRY_COUNT = 3;

	/**
	 * Used <code>retryRequest()</code> method from <code>HttpRequestRetryHandler</code> interface.
	 *
	 * <ol>
	 * <li> No retry once the execution count reaches MAX_REQUEST_RETRY_COUNT
	 * </li>
	 * <li> Requests are retried if the server sent no response
	 * </li>
	 * <li> Requests are not retried if there was an SSL handshake error
	 * </li>
	 * <li> Otherwise only requests without an entity are retried
	 * </li>
	 * </ol>
	 */
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// executionCount counts the attempts already made, starting at 1. With a limit of 3,
		// counts 1 and 2 may retry and count 3 stops, so a request runs at most three times.
		if (executionCount >= MAX_REQUEST_RETRY_COUNT) {
            // 如果超过最大重试请求次数，就放弃请求
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            // 如果请求的服务器没有响应，则重试
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            // SSL握手异常
            return false;
		}
		// Requests with an entity, such as HttpUtil's POSTs, are not repeated for other IO errors
		// such as timeouts, since their body may already have reached the server. Entity-less
		// requests are repeated.
		HttpRequest request = (HttpRequest)context.getAttribute( ExecutionContext.HTTP_REQUEST);
        boolean enclosesEntity = (request instanceof HttpEntityEnclosingRequest);
        if (!enclosesEntity) {
            // 重试所有的非HttpEntityEnclosingRequest的请求
            return true;
        }
		return false;
	}

}
