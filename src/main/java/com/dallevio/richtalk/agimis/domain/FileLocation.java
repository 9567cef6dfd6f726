/*
 * Mutable holder for a file's location tag: coordinates, a creation time, and location and
 * description texts. Its fields are public as well as reachable through accessors, and the class
 * neither extends BaseBean nor implements Serializable.
 */
package com.dallevio.richtalk.agimis.domain;

/** 文件的位置标注信息 */
public class FileLocation {
	/**
	 * Stored as a raw long, whereas locatime is kept as a String; nothing here converts between
	 * them.
	 */
	public long createTime;
	public String description;
	public double lat;
	public String locatime;
	public String locinfo;
	public double lon;

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public double getLat() {
		return lat;
	}

	public String getLocatime() {
		return locatime;
	}

	public String getLocinfo() {
		return locinfo;
	}

	public double getLon() {
		return lon;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLocatime(String locatime) {
		this.locatime = locatime;
	}

	public void setLocinfo(String locinfo) {
		this.locinfo = locinfo;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
