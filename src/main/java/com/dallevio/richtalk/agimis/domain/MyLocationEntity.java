/*
 * Holds the readings of one location fix as plain fields with getters and setters. Only latitude,
 * longitude and the formatted timestamp string decide equals and hashCode, so two fixes at the
 * same point in the same second are equal even when speed, accuracy or altitude differ. setLoctime
 * also rewrites locTimeDate, so the text timestamp follows the numeric one unless setLocTimeDate
 * is called afterwards.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.DateUtil;

import java.util.Date;

public class MyLocationEntity extends BaseEntity {
	private double accuracy;
	/**
	 * altitude, direction, radius and speed start at -1, so an instance whose setter was never
	 * called reports -1 for them rather than 0.
	 */
	private double altitude=-1.0;
	private float direction=-1.0f;
	private double horSpeed;
	private double lattitude;
	private String locDesc;
	private String locTimeDate;
	private int locType;
	private long loctime;
	/**
	 * loctype and locType are two separate fields that differ only in case; each has its own
	 * getter and setter, and setting one leaves the other unchanged.
	 */
	private int loctype;
	private double longitude;
	private float radius=-1.0f;
	private float speed=-1.0f;
	private double verSpeed;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MyLocationEntity other = (MyLocationEntity) obj;
		// Comparing bit patterns instead of using == makes NaN equal NaN and 0.0 differ from -0.0,
		// which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(lattitude) != Double
				.doubleToLongBits(other.lattitude))
			return false;
		if (locTimeDate == null) {
			if (other.locTimeDate != null)
				return false;
		} else if (!locTimeDate.equals(other.locTimeDate))
			return false;
		if (Double.doubleToLongBits(longitude) != Double
				.doubleToLongBits(other.longitude))
			return false;
		return true;
	}
	public double getAccuracy() {
		return accuracy;
	}
	public double getAltitude() {
		return altitude;
	}
	public float getDirection() {
		return direction;
	}
	public double getHorSpeed() {
		return horSpeed;
	}
	public double getLattitude() {
		return lattitude;
	}
	public String getLocDesc() {
		return locDesc;
	}
	public String getLocTimeDate() {
		return locTimeDate;
	}
	public int getLocType() {
		return locType;
	}
	public long getLoctime() {
		return loctime;
	}
	public int getLoctype() {
		return loctype;
	}
	public double getLongitude() {
		return longitude;
	}
	public float getRadius() {
		return radius;
	}
	public float getSpeed() {
		return speed;
	}
	public double getVerSpeed() {
		return verSpeed;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(lattitude);
		// Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves, the same mix
		// Double.hashCode uses.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((locTimeDate == null) ? 0 : locTimeDate.hashCode());
		temp = Double.doubleToLongBits(longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public void setDirection(float direction) {
		this.direction = direction;
	}
	public void setHorSpeed(double horSpeed) {
		this.horSpeed = horSpeed;
	}
	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}
	public void setLocDesc(String locDesc) {
		this.locDesc = locDesc;
	}
	public void setLocTimeDate(String locTimeDate) {
		this.locTimeDate = locTimeDate;
	}
	public void setLocType(int locType) {
		this.locType = locType;
	}
	public void setLoctime(long loctime) {
		this.loctime = loctime;
		// Keeps locTimeDate in step with loctime as a yyyy-MM-dd HH:mm:ss string. Because equals
		// and hashCode read that string, this setter changes the entity's identity, and two times
		// within the same second give the same string.
		this.locTimeDate = DateUtil.formatDate(new Date(loctime),"yyyy-MM-dd HH:mm:ss");
	}
	public void setLoctype(int loctype) {
		this.loctype = loctype;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public void setVerSpeed(double verSpeed) {
		this.verSpeed = verSpeed;
	}
}
