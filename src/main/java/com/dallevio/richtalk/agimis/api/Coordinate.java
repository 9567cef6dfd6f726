/*
 * Holds an immutable longitude-latitude pair. The constructor takes longitude first, and
 * getLatitude and getLongitude are plain aliases.
 */
package com.dallevio.richtalk.agimis.api;

/**
 * 经纬度坐标
 * 
 */
public class Coordinate {
	private double lng;

	private double lat;

	public Coordinate(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLongitude() {
		return getLng();
	}

	public double getLatitude() {
		return getLat();
	}
}
