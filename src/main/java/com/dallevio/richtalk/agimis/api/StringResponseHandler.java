/*
 * Turns an HttpClient response into a string. It decodes the body with the entity's declared
 * charset, or with UTF-8 when none is given, and returns null when there is no body or reading
 * fails.
 */
package com.dallevio.richtalk.agimis.api;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 实现读取响应内容为字符串
 */
class StringResponseHandler implements ResponseHandler {

	/**
	 * 读取响应内容，出错时返回null
	 * 
	 * @param response
	 */
	public String readResponseString(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		String responseString = null;
		try {
			if (entity != null) {
				String charset = EntityUtils.getContentCharSet(entity) == null ? "UTF-8"
						: EntityUtils.getContentCharSet(entity);
				byte[] data = EntityUtils.toByteArray(entity);
				responseString = new String(data, charset);
			}
		} catch (Exception e) {
			// Any failure, an unknown charset name included, is printed and becomes null, so
			// HttpUtil's callers see null instead of an exception.
			System.out.println(e.getMessage());
			responseString = null;
		}
		
		return responseString;
	}
	
	public Object handleResponse(HttpResponse response){
		return readResponseString(response);
	}

}
