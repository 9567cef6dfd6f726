/*
 * Builds JSON request bodies for the platform server's verify-code, bind, auth, heartbeat,
 * location-report and video-record-log endpoints and queues them on a shared Volley RequestQueue.
 * Each public method formats a URL from a host (the server_address string resource or the
 * partition URL from AppSettings), fills a JSONObject and pairs the request with its own response
 * and error listener, passing this instance as their owner. Those listeners parse or pass on the
 * reply, call the caller's ResponseListener or ErrorListener and log through this class's logger.
 * Every method returns at once, and results arrive only through those callbacks.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;
import com.dallevio.richtalk.agimis.domain.RecordVideoLogEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务器接口
 * 
 */
public class ApiRequester {
	
	/**
	 * Package-private so that every listener in this package can log through its owner's logger.
	 */
	Logger log=Logger.getLogger(ApiRequester.class);

	/**
	 * Shared queue supplied by the caller; every request built here is added to it and runs
	 * asynchronously.
	 */
	private RequestQueue requestQueue;
	public ApiRequester(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}
	
	//平台服务器 授权接口
	public static String authUrl="http://%s/agimis/auth";
	
	//平台服务器 心跳接口
	public static String heartbeatUrl="http://%s/agimis/heartbeat";
	
	//平台服务器 绑定终端接口
	public static String bindUrl="http://%s/agimis/bind";
	
	//平台服务器 获取短信验证码接口
	public static String vericodeUrl="http://%s/agimis/vericode";
	
	//平台服务器 位置上报接口
	public static String reportUrl="http://%s/agimis/report";
	
	/**
	 * Unlike the templates above, this one has no agimis path segment and is filled with the
	 * partition URL rather than the server_address resource.
	 */
	public static String recordLogUrl="http://%s/vtranscribeRecordServerLog";
	
	/**
	 * 平台服务器获取短信验证码接口
	 * @param context
	 * @param tel 要获取验证码的号码
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException
	 */
	public void getVerifyCode(Context context,String tel,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
		// When checkNetwork returns false, nothing is queued and neither listener is ever called,
		// so the caller gets no callback at all.
		if(CallLauncher.checkNetwork(context)){		
			String url=String.format(vericodeUrl, context.getString(StringRes.server_address));		
			JSONObject params=new JSONObject();
			params.put("tel",tel);
			
			// Because a JSON body is given, Volley sends this request as a POST.
			JsonObjectRequest verifyCodeRequest=new JsonObjectRequest(url, params, new VerifyCodeResponseListener(this, responseListener), new VerifyCodeErrorListener(this,errorListener));
			// Allows a 20 s first attempt and one retry; with a backoff multiplier of 1 the
			// retry's timeout grows to 20 + 20×1 = 40 s.
			verifyCodeRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000,1,1f));
			requestQueue.add(verifyCodeRequest);
		}
	}
	
	/**
	 * 向平台服务器绑定终端接口
	 * @param context
	 * @param imsi 要绑定终端的imsi
	 * @param tel 要绑定终端的号码
	 * @param authCode 要绑定终端的授权码
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException
	 */
	public void bindTerminal(Context context,String imsi,String tel,String authCode,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
		if(CallLauncher.checkNetwork(context)){		
			String url = String.format(bindUrl, context.getString(StringRes.server_address));			
			JSONObject params=new JSONObject();
			params.put("imsi", imsi);
			params.put("tel", tel);
			params.put("authcode", authCode);
			// The version is the app name and version name joined by a colon, for example "X:1.0".
			// No retry policy is set, so this request keeps Volley's default.
			params.put("version", context.getString(StringRes.app_name)+":"+DeviceUtils.getVersionName(context));
			
			JsonObjectRequest bindRequest=new JsonObjectRequest(url, params, new BindResponseListener(this,context,responseListener), new BindErrorListener(this,errorListener));
			requestQueue.add(bindRequest);
			
		}
	}
	
	/**
	 * 插入录制实时视频日志
	 * @param recordLog 录制视频日志信息
	 * @throws JSONException 
	 * */
	public void insertRecordVideoLog(RecordVideoLogEntity recordLog,Context context,ResponseListener responseListener,ErrorListener errorListener) throws JSONException {

		// This method and auth() skip the network check, so they always queue a request and a lack
		// of network shows up through the error listener.
		String url = String.format(recordLogUrl,AppSettings.getPartitionUrl(context));			
		JSONObject params=new JSONObject();
		params.put("sponsor", recordLog.sender);
		params.put("receiver", recordLog.receiver);
		params.put("startTime", recordLog.startTime);
		params.put("endTime", recordLog.endTime);
		params.put("filePath", recordLog.filePath);
		params.put("vorgId", recordLog.orgId);	
		
		// Both the URL and the full body are logged at info level before the request is queued.
		this.log.info("insertRecordVideoLog = url="+url);
		this.log.info("insertRecordVideoLog ="+params.toString());
		JsonObjectRequest recordLogRequest=new JsonObjectRequest(url, params, 
				new RecordLogResponseListener(this,responseListener), 
				new RecordLogErrorListener(this,errorListener));
		recordLogRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(recordLogRequest);
	}
	
	/**
	 * 向平台服务器发送授权验证
	 * @param imsi 要授权终端的imsi
	 * @param context
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException
	 */
	public void auth(String imsi,Context context,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
		
		String url = String.format(authUrl,context.getString(StringRes.server_address));		
		JSONObject params=new JSONObject();
		params.put("imsi", imsi);
		// Same "appName:versionName" format as in bindTerminal.
		params.put("version", context.getString(StringRes.app_name)+":"+DeviceUtils.getVersionName(context));
		
		JsonObjectRequest authRequest=new JsonObjectRequest(url, params,
				new AuthResponseListener(this,context,responseListener,errorListener), 
				new AuthErrorListener(this,errorListener));
		// Same 20 s timeout and single retry as the other timed requests.
		authRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(authRequest);
		
	}
	
	/**
	 * 向平台服务器发送心跳
	 * @param tel 本机号码
	 * @param version 版本号
	 * @param gpsSwitch 软件信息，同时作为gps开关上报
	 * @param dispose 是否处理
	 * @param context
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException 
	 */
	public void heartbeat(String tel,String version,String gpsSwitch,boolean dispose,Context context,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
		if(CallLauncher.checkNetwork(context)){
			
			// Takes the complete URL from the auth info stored in AppSettings rather than
			// formatting the heartbeatUrl template declared above.
			String url= AppSettings.getAuthInfo(context).heartbeatUrl;
			JSONObject params=new JSONObject();
			params.put("tel", tel);		
			params.put("version", "keshihuaVersion:"+version);
			// The same gpsSwitch value is sent under both softInfo and gpsswitch.
			params.put("softInfo", gpsSwitch);
			params.put("gpsswitch", gpsSwitch);
			// The boolean goes out as an integer: true gives 1 and false gives 0.
			params.put("dispose", dispose?1:0);
			
			JsonObjectRequest heartbeatRequest=new JsonObjectRequest(url, params, 
					new HeartbeatResponseListener(this,context,responseListener), 
					new HeartbeatErrorListener(this,errorListener));
			heartbeatRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000,1,1f));
			requestQueue.add(heartbeatRequest);
		}	
	}
	
	/**
	 * 向平台服务器发送位置上报
	 * @param context
	 * @param responseListener 接口正常回调监听器
	 * @param errorListener 接口异常回调监听器
	 * @throws JSONException 
	 */
	public void reportLocation(String phone,String version,String gpsSwitch,List locations,Context context,ResponseListener responseListener,ErrorListener errorListener) throws JSONException{
		if(CallLauncher.checkNetwork(context)){
			
			// The host comes from the partition URL, not from the server_address resource that
			// verify-code, bind and auth use.
			String url= String.format(reportUrl,AppSettings.getPartitionUrl(context));
			JSONObject params=new JSONObject();
			params.put("tel", phone);		
			params.put("version", "keshihuaVersion:"+version);
			// The locations become a JSON array; a null or empty list gives an empty array, so a
			// report is still sent.
			params.put("androiddata", new JSONArray(convertLocations(locations)));
			params.put("gpsswitch",gpsSwitch );
			
			log.info("位置上报---> 请求参数:"+params.toString());
			
			JsonObjectRequest reportRequest=new JsonObjectRequest(url, params, 
					new ReportResponseListener(this,responseListener), 
					new ReportErrorListener(this,errorListener));
			reportRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000,1,1f));
			requestQueue.add(reportRequest);
		}	
	}

	/**
	 * Turns a raw list of MyLocationEntity into JSONObjects with the keys gpsstatus, hv, lon, lat,
	 * milliseconds and precision. A list of two entities gives two objects of six keys each, in
	 * list order.
	 */
	private List convertLocations(List list) throws JSONException {
		List loc=new ArrayList();
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				// Each element is cast without a check, so any element that is not a
				// MyLocationEntity throws ClassCastException out of reportLocation.
				MyLocationEntity myloc=(MyLocationEntity) list.get(i);
				JSONObject obj=new JSONObject();
				obj.put("gpsstatus",myloc.getLocType());
				obj.put("hv",myloc.getHorSpeed());
				obj.put("lon",myloc.getLongitude());
				obj.put("lat",myloc.getLattitude());
				obj.put("milliseconds",myloc.getLoctime());
				obj.put("precision", myloc.getRadius());
				loc.add(obj);
			}
		}
		return loc;	
	}
}
