/*
 * Parses one business-trip response into a bean that holds the trip's header fields and an ordered
 * list of BusinessTripRecord status entries, and maps numeric status codes to display labels.
 * parse reads the header from the "travel" object and the records from "recordlist", appending
 * each record in array order. Any failure, including a response whose code equals
 * ServerApi.failureCode, leaves parse as the original exception rather than a wrapped one.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessTrip extends BaseBean {
	private static final long serialVersionUID = 1L;

	private Timestamp createTime;	// 出差申请提交时间
	private String currentStatusRemark;	// 当前状态描述
	private String id;	// 出差ID
	private String imsi;
	private String subject;	// 主题
	private String terminal;
	private String timePlan; // 出差时间计划
	private Integer status;	// 状态
	/**
	 * Starts as an empty ArrayList so parse can append records straight through getRecordList().
	 * The getter returns this same list, so a caller that adds to it changes the bean.
	 */
	private List recordList = new ArrayList();	// 出差状态列表
	
	/**
	 * Maps status 0 to 4 to a label. Any other value, negative ones included, falls to default and
	 * returns the empty string; for example getStatusInfo(5) gives "".
	 */
	public static String getStatusInfo(int argStatus) {
		String status = "";
		switch(argStatus) {
		case 0:
			status = "未开始";
			break;
		case 1:
			status = "已开始";
			break;
		case 2:
			status = "已到达";
			break;
		case 3:
			status = "已返回";
			break;
		case 4:
			status = "已结束";
			break;
		default:
			break;
		}
		return status;
	}
	
	public static BusinessTrip parse(String argJsonStr) {
		try {
			JSONObject json = new JSONObject(argJsonStr);
			int code = json.optInt(ServerApi.codeKey);
			// The exception thrown here is caught by the catch below and rethrown unchanged, so
			// callers receive a plain Exception with this message.
			if (ServerApi.failureCode == code) {
				throw new Exception("接口调用出错了！");
			} else {
				BusinessTrip bTrip = new BusinessTrip();
				JSONObject subJob = json.optJSONObject("travel");
				// A missing or non-object "travel" leaves every header field null, but the records
				// are still parsed. This method never sets imsi.
				if (null != subJob) {
					// optLong yields 0 for a missing "createtime", so the bean then holds the
					// epoch instant, not null; a missing status likewise becomes 0.
					bTrip.setCreateTime(new Timestamp(subJob.optLong("createtime")));
					bTrip.setCurrentStatusRemark(subJob.optString("remark"));
					bTrip.setTimePlan(subJob.optString("plan"));
					bTrip.setId(subJob.optString("id"));
					bTrip.setSubject(subJob.optString("name"));
					bTrip.setStatus(subJob.optInt("status"));
					bTrip.setTerminal(subJob.optString("terminal"));
				}
				
				JSONArray subArray = json.optJSONArray("recordlist");
				// When "recordlist" is missing or empty, the trip keeps an empty record list.
				// getJSONObject(i) throws if an element is not an object, which aborts the whole
				// parse.
				if (null != subArray && subArray.length() > 0) {
					for (int i = 0; i < subArray.length(); i++) {
						JSONObject subItemJob = subArray.getJSONObject(i);
						BusinessTripRecord btr = new BusinessTripRecord();
						btr.setCreateTime(new Timestamp(subItemJob.optLong("createtime")));
						btr.setLon(subItemJob.optDouble("lon"));
						btr.setLat(subItemJob.optDouble("lat"));
						btr.setLocationInfo(subItemJob.optString("locDesc"));
						btr.setStatus(subItemJob.optInt("status"));
						btr.setRemark(subItemJob.optString("remark"));
						bTrip.getRecordList().add(btr);
					}
				}
				return bTrip;
			}
		} catch (Exception e) {
			// sneakyThrow never returns. Its RuntimeException return type only lets this line be
			// written as a throw, so the method compiles without a return after the catch.
			throw sneakyThrow(e);
		}
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public String getCurrentStatusRemark() {
		return currentStatusRemark;
	}

	public String getId() {
		return id;
	}

	public String getImsi() {
		return imsi;
	}

	public List getRecordList() {
		return recordList;
	}

	public Integer getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getTimePlan() {
		return timePlan;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setCurrentStatusRemark(String currentStatusRemark) {
		this.currentStatusRemark = currentStatusRemark;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setRecordList(List recordList) {
		this.recordList = recordList;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}

	// 原样抛出受检异常，无需包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure means the cast to T is not checked at runtime, so any Throwable, checked or not,
		// leaves here as itself.
		throw (T) thrown;
	}
}
