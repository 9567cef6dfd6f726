// Stand-in for the Baidu location SDK's BDLocation: one location fix as plain data, filled
// through its setters by whoever obtains the fix (getTime() is a "yyyy-MM-dd HH:mm:ss" text).
package com.baidu.location;

public class BDLocation {
	/** Result code of a fix from satellites. */
	public static final int TypeGpsLocation = 61;
	/** Result code of a fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private String addrStr;
	private String time;
	private int locType;
	private float radius;
	private float speed;
	private int satelliteNumber;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}
}
