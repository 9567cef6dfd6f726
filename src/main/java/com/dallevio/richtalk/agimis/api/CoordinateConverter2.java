/*
 * Converts points between WGS84, GCJ-02 and BD-09 coordinates. The forward WGS84 to GCJ-02 step
 * adds a delta built from two trigonometric polynomials and is skipped for points outside a fixed
 * box. The reverse step has no closed form here, so gcj02ToWgs84 bisects on the forward step.
 * bd09ToWgs84 chains the BD-09 to GCJ-02 formula with that search. Coordinate is built longitude
 * first, while these methods take latitude first.
 */
package com.dallevio.richtalk.agimis.api;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class CoordinateConverter2 {
	public static double PI = 3.14159265358979324;

	public static double X_PI = 52.35987755982988;

	/**
	 * WGS84 到火星坐标系02 的偏移量
	 * 
	 */
	public static Coordinate calculateDelta(double wgsLat, double wgsLon) {
		// The polynomials take the point shifted by fixed amounts. The lines below scale their
		// outputs into degree offsets that depend on the sine and cosine of the latitude.
		double lat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
		double lon = transformLng(wgsLon - 105.0, wgsLat - 35.0);
		double radLat = wgsLat / 180.0 * PI;
		double magic = sin(radLat);
		double e = 0.00669342162296594323;
		double ee = e * magic * magic;
		double sqrtMagic = sqrt(1 - ee);
		double a = 6378245;

		double dLat = (lat * 180.0) / ((a * (1 - e)) / ((1 - ee) * sqrtMagic) * PI);
		double dLon = (lon * 180.0) / (a / sqrtMagic * cos(radLat) * PI);

		// Returned as (dLon, dLat) to match Coordinate's longitude-first order.
		return new Coordinate(dLon, dLat);
	}

	/**
	 * WGS84 to 火星坐标系02
	 * 
	 * @param wgsLat
	 * @param wgsLon
	 */
	public static Coordinate wgs84ToGcj02(double wgsLat, double wgsLon) {

		// A point outside the box is returned unchanged; for example, lon 2.35 and lat 48.85 fail
		// the lon >= 72.004 test.
		if (outOfChina(wgsLat, wgsLon)) {
			return new Coordinate(wgsLon, wgsLat);
		}
		Coordinate delta = calculateDelta(wgsLat, wgsLon);

		return new Coordinate(wgsLon + delta.getLng(), wgsLat + delta.getLat());
	}

	/**
	 * 火星坐标系02 to WGS84（二分逼近）
	 * 
	 * @param gcjLat
	 * @param gcjLon
	 */
	public static Coordinate gcj02ToWgs84(double gcjLat, double gcjLon) {
		// The search window starts 0.01 degrees either side of the input, and each round halves
		// it, so its width drops from 0.02 to about 6e-10 after 25 rounds.
		double radLat = 0.01;
		double radLon = 0.01;
		double minLat = gcjLat - radLat;
		double maxLat = gcjLat + radLat;
		double minLon = gcjLon - radLon;
		double maxLon = gcjLon + radLon;

		double delta = 1e-9;
		double maxIteration = 10000;

		double middleLat = 0;
		double middleLon = 0;
		double deltaLat = 0;
		double deltaLon = 0;
		int i = 0;
		while (true) {
			middleLat = (minLat + maxLat) / 2;
			middleLon = (minLon + maxLon) / 2;
			Coordinate tmp = wgs84ToGcj02(middleLat, middleLon);
			deltaLat = tmp.getLat() - gcjLat;
			deltaLon = tmp.getLng() - gcjLon;
			if (abs(deltaLat) < delta && abs(deltaLon) < delta) {
				break;
			}

			// If the forward image lies north of the target, the guess is too far north and the
			// top bound moves down; longitude works the same way. This assumes the forward shift
			// moves in one direction inside the window.
			if (deltaLat > 0) {
				maxLat = middleLat;
			} else {
				minLat = middleLat;
			}

			if (deltaLon > 0) {
				maxLon = middleLon;
			} else {
				minLon = middleLon;
			}
			// The 10000-round cap ends the loop even if the 1e-9 tolerance is not reached; the
			// last midpoint is returned either way.
			if (++i > maxIteration) {
				break;
			}
		}
		return new Coordinate(middleLon, middleLat);
	}

	/**
	 * 百度坐标系 to 火星坐标系
	 * 
	 * @param bdLat
	 * @param bdLon
	 */
	public static Coordinate bd09ToGcj02(double bdLat, double bdLon) {

		// Removes the fixed BD-09 offsets, then corrects the radius and angle of the point in
		// polar form.
		double x = (bdLon - 0.0065);
		double y = (bdLat - 0.006);
		double z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI);
		double theta = atan2(y, x) - 0.000003 * cos(x * X_PI);
		double lon = z * cos(theta);
		double lat = z * sin(theta);
		return new Coordinate(lon, lat);
	}
	
	/**
	 * 百度坐标系 to WGS84
	 * 
	 * @param bdLat
	 * @param bdLon
	 */
	public static Coordinate bd09ToWgs84(double bdLat, double bdLon) {
		
		Coordinate coordinate = bd09ToGcj02(bdLat, bdLon);
		return gcj02ToWgs84(coordinate.getLat(), coordinate.getLng());
	}

	/**
	 * 判断是否在国内，不在国内则不做偏移
	 * 
	 * @param lat
	 * @param lon
	 */
	public static boolean outOfChina(double lat, double lon) {
		// A rectangle test, not a border test: any point inside these bounds counts as in range.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}
	
	public static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* sqrt(abs(x));
		ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	public static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* sqrt(abs(x));
		ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}
