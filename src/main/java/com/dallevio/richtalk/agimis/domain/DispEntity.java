/*
 * Represents a dispatcher record with names, a bound phone number and media server connection
 * data, and turns a response object's "data" array into a raw List of these entities. Unlike the
 * list parsers here, parse takes an already built JSONObject and returns the list directly, with
 * no paging data.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调度员
 */
public class DispEntity extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String enname;
	public String cnname;
	public String bindTelNum;
	public String multiMediaHost;	// 多媒体服务器IP
	/**
	 * Kept as the String read from "multiport"; no numeric check is made.
	 */
	public String multiMediaPort;	// 多媒体服务器端口号
	public String multiMediaPassword;	// 密码
	
	public DispEntity() {
	}

	/**
	 * Leaves the three media server fields null, whereas parse sets them to "" when they are
	 * absent.
	 */
	public DispEntity(String pEnname, String pCnname, String bindTelNum) {
		this.enname = pEnname;
		this.cnname = pCnname;
		this.bindTelNum = bindTelNum;
	}

	public static List parse(JSONObject json) {
		try {
			int code = json.getInt(ServerApi.codeKey);
			if (ServerApi.failureCode == code) {
				throw new Exception("接口调用出错了！");
			} else {
				// getJSONArray throws if "data" is missing, and sneakyThrow passes that exception
				// on unchanged. A present but empty array gives an empty list.
				JSONArray ja = json.getJSONArray("data");
				List dispList = new ArrayList();
				if (ja != null && ja.length() > 0) {
					DispEntity dispEntity;
					JSONObject subJob;
					for (int i = 0; i < ja.length(); i++) {
						subJob = (JSONObject) ja.get(i);
						dispEntity = new DispEntity();
						dispEntity.enname = subJob.optString("enname");
						dispEntity.cnname = subJob.optString("cnname");
						dispEntity.bindTelNum = subJob.optString("bindtel");
						dispEntity.multiMediaHost = subJob.optString("multiip");
						dispEntity.multiMediaPort = subJob.optString("multiport");
						dispEntity.multiMediaPassword = subJob.optString("multipassword");
						dispList.add(dispEntity);
					}
				}
				return dispList;
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	// 原样抛出受检异常，无需包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
