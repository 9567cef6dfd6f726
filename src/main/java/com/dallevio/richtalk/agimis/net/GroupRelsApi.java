/*
 * Queues a request for the group-terminal relations of a given group number, using the partition
 * URL from AppSettings as host. The reply is parsed into a GroupList by GroupRelsResponseListener,
 * and errors go through GroupRelsErrorListener; both log through this class's logger.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组终端关系接口
 * 
 */
public class GroupRelsApi {
	
	/**
	 * Package-private so that both listeners can log through their owner.
	 */
	Logger log=Logger.getLogger(GroupRelsApi.class);

	private RequestQueue requestQueue;
	public GroupRelsApi(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}
	
	//平台服务器 群组终端关系接口
	public static String groupRelsUrl="http://%s/agimis/getgroupterminalrels";
	
	/**
	 *  向平台服务器发送群组终端关系请求
	 * @param tel 本机号码
	 * @param searchTel 要查询的群组号码
	 * @param context
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException 
	 */
	public void queryGroupTerminals(String tel,String searchTel,Context context,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
			
			// There is no network check here, so the request is always queued and a lack of
			// network reaches the caller only through the error listener.
			String url= String.format(groupRelsUrl,AppSettings.getPartitionUrl(context));
			JSONObject params=new JSONObject();
			params.put("tel", tel);		
			params.put("searchtel", searchTel);
			
			// The caller's own number, tel, is also handed to the response listener, which uses it
			// when parsing the reply. No retry policy is set, so Volley's default applies.
			JsonObjectRequest groupRelsRequest=new JsonObjectRequest(url, params, 
					new GroupRelsResponseListener(this,tel,responseListener), 
					new GroupRelsErrorListener(this,errorListener));
			requestQueue.add(groupRelsRequest);
	}

}
