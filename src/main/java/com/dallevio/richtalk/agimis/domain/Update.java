package com.dallevio.richtalk.agimis.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统更新信息支持(主模块，子模块)
 */
public class Update extends BaseBean {
	private static final long serialVersionUID = 1L;
	public Integer versionCode;
	public String versionName;
	public String downloadUrl;
	public String updateLog;

	/**
	 * Throws NumberFormatException when vn is null or not an integer; returns null for version 0
	 * or below.
	 */
	public static Update parseMainModule(String vn, String downloadUrl) {
		Integer version = Integer.valueOf(vn);
		Update update = null;
		if (version > 0) {
			update = new Update();
			update.versionCode = version;
			update.downloadUrl = downloadUrl;
		}
		return update;
	}

	/**
	 * Returns null when moduleKey is absent; getInt throws JSONException if the value is not a
	 * number. versionName and updateLog stay null.
	 */
	public static Update parseSubModule(String jsonStr,String moduleKey,String url) throws JSONException {
		JSONObject jsonObject=new JSONObject(jsonStr);
		Update update = null;
		if(jsonObject.has(moduleKey)){
			update=new Update();
			update.versionCode=jsonObject.getInt(moduleKey);
			update.downloadUrl=url;
		}
		return update;
	}
	

}
