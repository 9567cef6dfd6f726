/*
 * Sends a URL-encoded form by HTTP POST and returns the response body as a string, or null when
 * the URL is empty. postFormWithTimeouts builds a fresh DefaultHttpClient for every call through
 * createHttpClient, turns the parameter map into name-value pairs with toNameValuePairs, and
 * executes the request with the shared StringResponseHandler. It always releases the request and
 * the client in a finally block. The static retry and response handlers hold no per-request state,
 * so all calls share them. Failures are rethrown as whatever HttpErrors returns, which must be
 * unchecked because no method here declares a checked exception.
 */
package com.dallevio.richtalk.agimis.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 实现客服端HTTP请求与响应数据的处理
 */
public class HttpUtil {
	
	/**
	 * Every client that createHttpClient builds gets this one instance, so RequestRetryHandler
	 * alone decides whether a failed execution runs again.
	 */
	private static HttpRequestRetryHandler retryHandler = new RequestRetryHandler();
	
	/** 实现执行结果的处理 */
	private static ResponseHandler responseHandler = new StringResponseHandler();
	
	/**
	 * 实现使用POST方式执行表单请求，并返回处理后的请求响应内容
	 * @param url 请求地址(字符串)
	 * @param paramsMap 请求参数(Map集合)
	 * @return 请求响应内容
	 */
	public static String postForm(String url, Map paramsMap) {
		// Uses UTF-8 and passes 0 for both timeouts, which createHttpClient turns into 10000 ms
		// each.
		return postFormWithTimeouts(url, paramsMap, "UTF-8", 0, 0);
	}
	
	/**
	 * 实现使用POST方式执行表单请求，并返回处理后的请求响应内容
	 * @param url 请求地址(字符串)
	 * @param paramsMap 请求参数(Map集合)
	 * @param charset 参数传输编码字符串
	 * @param connectionTimeout 连接服务器时等待超时时间
	 * @param soTimeout 连接成功后等待超时时间
	 * @return 请求响应内容
	 */
	public static String postFormWithTimeouts(final String url, final Map paramsMap,
	        final String charset, final int connectionTimeout,
	        final int soTimeout) {
		// 定义临时变量，用于暂存请求响应内容
		String strResponse = null;
		// 测试参数是否有效
		if(!StringUtils.isEmpty(url)){
			// 创建HttpClient实例
	    	DefaultHttpClient httpClient = createHttpClient(charset, connectionTimeout, soTimeout); 
	    	// 创建参数实体对象    	
	    	UrlEncodedFormEntity formEntity = null;
	    	// A null or empty charset falls back to UrlEncodedFormEntity's default encoding. Any
	    	// other name is used as given, and an unknown name raises
	    	// UnsupportedEncodingException.
	    	try {
	    		// 测试编码字符集是否有效
	    		if(StringUtils.isEmpty(charset)) {
	    			formEntity = new UrlEncodedFormEntity(toNameValuePairs(paramsMap));
			    } else {
					formEntity = new UrlEncodedFormEntity(toNameValuePairs(paramsMap), charset);
		        }
			} catch (UnsupportedEncodingException e) {
			   throw HttpErrors.wrapEncoding(e);
			}
	        // 创建HttPost对象
	    	HttpPost postRequest = new HttpPost(url);
	    	// 设置HttpPost对象的数据实体
	    	postRequest.setEntity(formEntity);
	    	// The String cast holds because StringResponseHandler returns a String or null. A body
	    	// that can't be read comes back as null rather than as an exception.
	    	try {
	    		// 发送请求参数，并获取处理后的响应数据
    			strResponse = (String) httpClient.execute(postRequest, responseHandler);
	    	} catch (ClientProtocolException e) {
	    		throw HttpErrors.wrapProtocol(e);
	    	} catch (IOException e) {
	    		throw HttpErrors.wrapIo(e);
	    	} finally {
	    		// 释放网络连接资源
	    		releaseResources(postRequest, httpClient);
	    	}
			
		}
		return strResponse;
	}
		
	/**
	 * 键值映射列表。返回指定映射中包含的映射关系的集合。基于 Map 的 entrySet 方法。
	 * @param map 映射条件。
	 * @return 键值映射列表集合对象，映射为空时返回空列表
	 */
	private static List toNameValuePairs(final Map map) {
		// Returns an empty list for a null or empty map, so the POST still carries an empty form.
		// Every key and value is cast to String, so a map holding, for example, an Integer value
		// throws ClassCastException here; callers must stringify numbers first.
		List nameValuePairs = new ArrayList();
		if(map != null && map.size() != 0) {
			Iterator iter = map.entrySet().iterator();
	        Entry entry = null;
	        while(iter.hasNext()){
	            entry = (Entry) iter.next();
	            nameValuePairs.add(new BasicNameValuePair(
	            		(String) entry.getKey(), (String) entry.getValue()));
	        }
		}
		return nameValuePairs;
	}
	
	/**
	 * 创建HTTP对象。
	 * @param charset 参数转码样式
	 * @param connectionTimeout 连接服务器时等待超时时间
	 * @param soTimeout 连接成功后等待超时时间
	 * @return HTTP对象。
	 */
	private static DefaultHttpClient createHttpClient(final String charset, final int connectionTimeout, 
			final int soTimeout) {
		// 设置连接网络服务器等待超时时间
		int connectionTimeoutTmp = connectionTimeout == 0 ? 10000 : connectionTimeout;
		// 设置连接成功后等待超时时间 
		int soTimeoutTmp = soTimeout == 0 ? 10000 : soTimeout;
		// 设置网络参数
		HttpParams params = new BasicHttpParams();
		// A timeout of 0 selects 10000 ms, so postForm's zeros give 10 s to connect and 10 s
		// between reads. Any other value, negative included, is passed to HttpConnectionParams
		// unchanged.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutTmp);
		HttpConnectionParams.setSoTimeout(params, soTimeoutTmp); 
		// 获取HttpClient实例
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		// 设置HTTP协议版本
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// 设置用户代理
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/4.0 "
						+ "(compatible; MSIE 7.0; Windows NT 5.1)");	
		// 不使用期望的工作原理在从服务器返回实体之前，用于发送请求正文的HTTP 1.1协议功能。
		httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		// 设置请求或响应报文（主要是报文头）的字符编码。
		httpClient.getParams().setParameter(
				CoreProtocolPNames.HTTP_CONTENT_CHARSET, (charset == null) ? HTTP.UTF_8 : charset);
		// The header charset set above falls back to UTF-8 only for null. An empty charset is
		// stored as given, while postFormWithTimeouts treats empty like null for the form entity.
		httpClient.setHttpRequestRetryHandler(retryHandler);
		return httpClient;
	}
	
	/** 释放HttpClient连接 */
    private static void releaseResources(final HttpRequestBase request, 
    		final HttpClient httpClient) {
    	// 测试是否可以释放
        if (request != null) {
            // abort also runs after a successful execute. By then the response handler has already
            // read the body into a string, so nothing returned to the caller is lost.
            request.abort();
        }
        // 测试是否可以关闭HttpClient
        if (httpClient != null) {
        	// Shutting down the connection manager closes this client's connections. Because each
        	// call creates its own client, no connection is reused across calls.
        	httpClient.getConnectionManager().shutdown();
        }
    }

}
