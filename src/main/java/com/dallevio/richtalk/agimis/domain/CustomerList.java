/*
 * Parses a paged customer list response into Customer beans plus paging counters, using the same
 * steps as the other list parsers in this package. It checks the code, turns each "list" element
 * into a bean, then copies currentPage, pageSize and "count" and sets listSize to the number
 * parsed. Any error leaves parse as the original exception.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerList extends BaseBean {
	private List list = new ArrayList();
	private int currentPage;
	private int listSize;
	private int pageSize;
	private int totalCount;
	
	public static CustomerList parse(String resultStr) {
		try {
			JSONObject json = new JSONObject(resultStr);
			// getInt fails on a missing code. A code equal to ServerApi.failureCode throws the
			// message exception below, and any other value is treated as success.
			int code = json.getInt(ServerApi.codeKey);
			if (ServerApi.failureCode == code) {
				throw new Exception("接口调用出错了！");
			} else {
				// Throws JSONException if "list" is missing, and that exception reaches the caller
				// unchanged.
				JSONArray ja = json.getJSONArray("list");
				List cuList = new ArrayList();
				if (ja != null && ja.length() > 0) {
					// Reused across iterations; each turn of the loop assigns a fresh Customer, so
					// the list entries are distinct objects.
					Customer customer;
					JSONObject subJob;
					for (int i = 0; i < ja.length(); i++) {
						subJob = (JSONObject) ja.get(i);
						customer = new Customer();
						customer.setAddress(subJob.optString("address"));
						customer.setContact(subJob.optString("contact"));
						// A missing "createtime" yields Timestamp(0), the epoch, never null.
						// Missing strings become "" and a missing status becomes 0.
						customer.setCreateTime(new Timestamp(subJob.optLong("createtime")));
						customer.setId(subJob.optString("id"));
						customer.setName(subJob.optString("name"));
						customer.setRemark(subJob.optString("remark"));
						customer.setStatus(subJob.optInt("status"));
						customer.setTelnum(subJob.optString("telnum"));
						customer.setTerminal(subJob.optString("terminal"));
						cuList.add(customer);
					}
				}
				
				CustomerList result = new CustomerList();
				result.setCurrentPage(json.optInt(ServerApi.currentPageKey));
				result.setPageSize(json.optInt(ServerApi.pageSizeKey));
				result.setTotalCount(json.optInt("count"));
				// listSize is the parsed count for this page, kept separate from totalCount, which
				// is taken from "count".
				result.setListSize(cuList.size());
				result.setList(cuList);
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
