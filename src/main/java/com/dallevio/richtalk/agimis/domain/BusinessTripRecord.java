/*
 * Holds one status entry of a business trip: when it was created, where the device was
 * (coordinates and a location text), the status code, a remark and the owning trip's ID.
 * BusinessTrip.parse fills every field except tripId, which stays null there.
 */
package com.dallevio.richtalk.agimis.domain;

import java.sql.Timestamp;

/** 出差状态封装类 */
public class BusinessTripRecord extends BaseBean {
	private static final long serialVersionUID = 1L;

	private Timestamp createTime; // 创建时间
	/**
	 * Boxed Double. BusinessTrip.parse stores optDouble's NaN here when "lat" is missing, so
	 * absent coordinates show as NaN rather than null.
	 */
	private Double lat; // 纬度
	private String locationInfo;	// 位置信息
	private Double lon;	// 经度
	private String remark;			// 状态备注
	private Integer status; 	// 状态
	private String tripId; 	// 出差申请ID
	
	public Timestamp getCreateTime() {
		return createTime;
	}
	public Double getLat() {
		return lat;
	}
	public String getLocationInfo() {
		return locationInfo;
	}

	public Double getLon() {
		return lon;
	}
	public String getRemark() {
		return remark;
	}
	public Integer getStatus() {
		return status;
	}
	public String getTripId() {
		return tripId;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
