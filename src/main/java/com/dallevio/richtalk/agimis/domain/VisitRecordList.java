/*
 * Parses a server response into one page of VisitRecord objects, plus the page number, page size,
 * total count and the number of records parsed. parse throws on a failure code or on malformed
 * JSON, and sneakyThrow rethrows checked exceptions without a throws clause.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitRecordList extends BaseBean {
	private int currentPage;
	private List list = new ArrayList();
	private int listSize;
	private int pageSize;
	private int totalCount;

	public static VisitRecordList parse(String resultJsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(resultJsonStr);
			// getInt throws when the code key is missing, so such a response fails before the
			// failure check. That check tests only failureCode, and any other code proceeds to
			// parsing.
			int code = jsonObject.getInt(ServerApi.codeKey);
			if (ServerApi.failureCode == code) {
				// 接口调用出错了！
				throw new Exception("接口调用出错了！");
			}
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			List list = new ArrayList();
			// An empty array yields an empty list and a listSize of 0.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element must be a JSON object, otherwise the cast throws
					// ClassCastException.
					JSONObject json = (JSONObject) jsonArray.get(i);
					VisitRecord visitRecord = new VisitRecord();
					// A missing createtime gives a timestamp of 0, the epoch.
					visitRecord.setCreateTime(new Timestamp(json.optLong("createtime")));
					visitRecord.setId(json.optString("id"));
					visitRecord.setLon(json.optDouble("lon"));
					visitRecord.setLat(json.optDouble("lat"));
					visitRecord.setLocDesc(json.optString("locDesc"));
					visitRecord.setRemark(json.optString("remark"));
					visitRecord.setTerminal(json.optString("terminal"));
					visitRecord.setVisitid(json.optString("visitid"));
					list.add(visitRecord);
				}
			}
			VisitRecordList obj = new VisitRecordList();
			obj.setCurrentPage(jsonObject.optInt(ServerApi.currentPageKey));
			obj.setPageSize(jsonObject.optInt(ServerApi.pageSizeKey));
			// totalCount comes from "count", while listSize counts only the records on this page.
			obj.setTotalCount(jsonObject.optInt("count"));
			obj.setListSize(list.size());
			obj.setList(list);
			return obj;
		} catch (Throwable e) {
			// T is inferred as RuntimeException here, so a checked JSONException or Exception
			// escapes parse undeclared; the leading throw just ends the flow, because sneakyThrow
			// itself never returns normally.
			throw sneakyThrow(e);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public List getList() {
		return list;
	}

	public int getListSize() {
		return listSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void setListSize(int listSize) {
		this.listSize = listSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	// Rethrows any throwable unchanged without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so no check happens and the original throwable is
		// thrown unchanged.
		throw (T) thrown;
	}
}
