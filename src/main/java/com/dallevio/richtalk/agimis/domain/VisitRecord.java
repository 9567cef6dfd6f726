/*
 * Holds one visit record, which VisitRecordList.parse fills from server JSON: creation time,
 * position, location text, remark, terminal and two ids, each read and written through plain
 * getters and setters.
 */
package com.dallevio.richtalk.agimis.domain;

import java.sql.Timestamp;

/**
 * 业务员当天走访记录。
 */
public class VisitRecord extends BaseBean {
	private Timestamp createTime;
	private String id;
	/**
	 * lat and lon are boxed Doubles and can therefore be null, but parse always sets them from
	 * optDouble, which yields NaN when the key is missing.
	 */
	private Double lat;
	private String locDesc;
	private Double lon;
	private String remark;
	private String terminal;
	private String visitid;

	public Timestamp getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public Double getLat() {
		return lat;
	}

	public String getLocDesc() {
		return locDesc;
	}

	public Double getLon() {
		return lon;
	}

	public String getRemark() {
		return remark;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getVisitid() {
		return visitid;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLocDesc(String locDesc) {
		this.locDesc = locDesc;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setVisitid(String visitid) {
		this.visitid = visitid;
	}
}
