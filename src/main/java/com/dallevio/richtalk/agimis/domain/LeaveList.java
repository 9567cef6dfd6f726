/*
 * Parses a paged leave request response into Leave beans plus paging counters. Each "entityList"
 * element becomes a Leave. currentPage and pageSize come from keys named in ServerApi, totalCount
 * comes from "count", and listSize is the number of entries parsed. Any error leaves parse as the
 * original exception, including the one thrown for ServerApi.failureCode.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 请假列表辅助类 */
public class LeaveList extends BaseBean {
	private List list = new ArrayList();
	private int currentPage;
	private int listSize;
	private int pageSize;
	private int totalCount;

	public static LeaveList parse(String argJsonStr) {
		try {
			JSONObject json = new JSONObject(argJsonStr);
			int code = json.getInt(ServerApi.codeKey);
			if (ServerApi.failureCode == code) {
				throw new Exception("接口调用出错了！");
			} else {
				JSONArray subJa = json.getJSONArray("entityList");
				List tmpList = new ArrayList();
				if (subJa != null && subJa.length() > 0) {
					for (int i = 0; i < subJa.length(); i++) {
						JSONObject subJob = (JSONObject) subJa.get(i);
						Leave leave = new Leave();
						leave.setId(subJob.optString("id"));
						// Unlike the other list parsers, a missing or non-positive "createtime"
						// leaves the timestamp null instead of building Timestamp(0), so callers
						// must null-check it.
						if(subJob.optLong("createtime")>0) {
							leave.setCreateTime(new Timestamp(subJob.optLong("createtime")));
						}
						leave.setTerminal(subJob.optString("terminal"));
						leave.setLeavedesc(subJob.optString("leavedesc"));

						// The same rule applies to an unreviewed request: without a positive
						// "checktime", checktime stays null.
						if(subJob.optLong("checktime")>0) {
							leave.setChecktime(new Timestamp(subJob.optLong("checktime")));
						}
						leave.setCheckerEnname(subJob.optString("checkerEnname"));
						leave.setCheckerCnname(subJob.optString("checkerCnname"));
						// A missing status reads as 0, which is the unapproved state under the
						// status field's comment in Leave.
						leave.setStatus(subJob.optInt("status"));
						leave.setRemark(subJob.optString("remark"));
						tmpList.add(leave);
					}
				}
				
				LeaveList result = new LeaveList();
				result.setCurrentPage(json.optInt(ServerApi.currentPageKey));
				result.setPageSize(json.optInt(ServerApi.pageSizeKey));
				// Paging values default to 0 when absent. totalCount covers all pages, while
				// listSize is this page's size.
				result.setTotalCount(json.optInt("count"));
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
