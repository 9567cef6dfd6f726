/*
 * Serializable location bean holding an address text, a GPS time, a location type and two
 * coordinate pairs: the bd pair and a plain lon/lat pair. It only stores values; nothing here
 * converts between the pairs.
 */
package com.dallevio.richtalk.agimis.domain;

import java.sql.Timestamp;

public class LocationEntity extends BaseBean {
	/**
	 * Fixed explicitly, so adding or removing fields does not change the serialization ID that
	 * readers of older serialized forms check.
	 */
	private static final long serialVersionUID = -758459502806858414L;

	private String addrStr; // 位置描述
	private Timestamp gpsTime; // GPS位置时间
	private int locType; // 定位类型
	/**
	 * All four coordinates start at -1 instead of 0 until a setter runs, while addrStr and gpsTime
	 * start null and locType starts at 0.
	 */
	private double bdLatitude = -1; // 百度经纬度
	private double bdLongitude = -1;
	private double lon = -1;
	private double lat = -1;

	public String getAddrStr() {
		return addrStr;
	}

	public double getBdLatitude() {
		return bdLatitude;
	}

	public double getBdLongitude() {
		return bdLongitude;
	}

	public Timestamp getGpsTime() {
		return gpsTime;
	}

	public double getLat() {
		return lat;
	}

	public int getLocType() {
		return locType;
	}

	public double getLon() {
		return lon;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public void setBdLatitude(double bdLatitude) {
		this.bdLatitude = bdLatitude;
	}

	public void setBdLongitude(double bdLongitude) {
		this.bdLongitude = bdLongitude;
	}

	public void setGpsTime(Timestamp gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
