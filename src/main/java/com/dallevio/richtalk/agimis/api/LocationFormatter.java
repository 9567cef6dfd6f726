/*
 * Builds one-line log strings for a location fix from either the platform Location or the Baidu
 * BDLocation. The base fields are time, latitude, longitude and radius, and extra fields depend on
 * how the fix was made.
 */
package com.dallevio.richtalk.agimis.api;

import android.location.Location;

import com.baidu.location.BDLocation;

import java.util.Date;

public class LocationFormatter {

	public static String formatSystemLocation(Location location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("手机定位返回---> 定位结果：  location:time:");
		sb.append(DateUtil.formatDate(new Date(location.getTime()),
				"yyyy-MM-dd HH:mm:ss.SSS"));
		sb.append(", latitude:");
		sb.append(location.getLatitude());
		sb.append(", lontitude:");
		sb.append(location.getLongitude());	
		sb.append(", radius:");
		sb.append(location.getAccuracy());
		
		// Only fixes from the "gps" provider add speed and the satellite count from the extras
		// bundle, which falls back to 0 when there is no bundle.
		if("gps".equalsIgnoreCase(location.getProvider())){
			sb.append(", speed:");
			sb.append(location.getSpeed());	
			sb.append(", satellite:");
			sb.append(location.getExtras() != null ? location.getExtras().getInt("satellites") : 0);
		}
		return sb.toString();
	}

	public static String formatBaiduLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("示例定位返回---> 定位结果：  location:time:");
		// The Baidu time string is appended as the library gives it, with no reformatting.
		sb.append(location.getTime());
		sb.append(", error code:");
		sb.append(location.getLocType());
		sb.append(", latitude:");
		sb.append(location.getLatitude());
		sb.append(", lontitude:");
		sb.append(location.getLongitude());	
		sb.append(", radius:");
		sb.append(location.getRadius());	
		// GPS fixes add speed, satellites and address; network fixes add only the address; any
		// other type stops after the radius.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append(", speed:");
			sb.append(location.getSpeed());
			sb.append(", satellite:");
			sb.append(location.getSatelliteNumber());
			sb.append(", addr:");
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append(", addr:");
			sb.append(location.getAddrStr());
		}
		return sb.toString();
	}
}
