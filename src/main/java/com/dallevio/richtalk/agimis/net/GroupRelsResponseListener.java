/*
 * Parses the group-terminal relations reply into a GroupList, using the number that made the
 * query, and passes that GroupList to the caller.
 */
package com.dallevio.richtalk.agimis.net;

import com.android.volley.Response;
import com.dallevio.richtalk.agimis.domain.GroupList;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;

import org.json.JSONObject;

/**
 * 群组终端关系接口回调监听器类
 *
 */
class GroupRelsResponseListener implements Response.Listener<JSONObject>{

	private final ResponseListener callback;
	final GroupRelsApi owner;
	private final String tel;
	
	GroupRelsResponseListener(GroupRelsApi owner,String tel,ResponseListener callback) {
		this.owner=owner;
		this.tel=tel;
		this.callback=callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// Either a parse failure or an exception thrown by the callback ends in the catch
			// below; it is only logged, and the caller receives neither a result nor an error.
			GroupList groupList=GroupList.parseJsonObject(response,tel);
			if(callback != null){
				callback.onResponse(groupList);
			}
		} catch (Exception e) {
			owner.log.error("获取群组终端关系接口回调方法异常", e);
		}
	}

}
