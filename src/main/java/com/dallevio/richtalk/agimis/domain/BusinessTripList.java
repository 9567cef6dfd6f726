/*
 * Parses a paged list response into BusinessTrip summaries plus paging counters. Each "entityList"
 * element becomes a BusinessTrip with its header fields and imsi but no records. currentPage and
 * pageSize come from keys named in ServerApi, totalCount comes from "count", and listSize is the
 * number of entries actually parsed. Errors leave parse as the original exception.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 出差列表辅助类 */
public class BusinessTripList extends BaseBean {
	private List list = new ArrayList();
	private int currentPage;
	private int listSize;
	private int pageSize;
	private int totalCount;

	public static BusinessTripList parse(String argJsonStr) {
		try {
			JSONObject json = new JSONObject(argJsonStr);
			// getInt throws when the code key is missing or not numeric, so a response without it
			// fails instead of being treated as success.
			int code = json.getInt(ServerApi.codeKey);
			if (ServerApi.failureCode == code) {
				throw new Exception("接口调用出错了！");
			} else {
				// getJSONArray throws on a missing "entityList", so an empty page must still carry
				// an empty array.
				JSONArray subJa = json.getJSONArray("entityList");
				List tmpList = new ArrayList();
				if (subJa != null && subJa.length() > 0) {
					for (int i = 0; i < subJa.length(); i++) {
						// The cast throws ClassCastException if an element is not a JSON object,
						// which ends the parse.
						JSONObject subJob = (JSONObject) subJa.get(i);
						BusinessTrip bt = new BusinessTrip();
						bt.setCreateTime(new Timestamp(subJob.optLong("createtime")));
						bt.setId(subJob.optString("id"));
						bt.setTerminal(subJob.optString("terminal"));
						bt.setImsi(subJob.optString("imsi"));
						bt.setSubject(subJob.optString("name"));
						bt.setTimePlan(subJob.optString("plan"));
						bt.setCurrentStatusRemark(subJob.optString("remark"));
						bt.setStatus(subJob.optInt("status"));
						tmpList.add(bt);
					}
				}
				
				BusinessTripList result = new BusinessTripList();
				result.setCurrentPage(json.optInt(ServerApi.currentPageKey));
				result.setPageSize(json.optInt(ServerApi.pageSizeKey));
				result.setTotalCount(json.optInt("count"));
				// listSize counts only this page. For example, page 3 of 25 items at pageSize 10
				// holds 5 entries, giving listSize 5 and totalCount 25. Paging fields read with
				// optInt default to 0 when absent.
				result.setListSize(tmpList.size());
				result.setList(tmpList);
				return result;
			}
		} catch (Exception e) {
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

	// 原样抛出受检异常，无需包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
