/*
 * Receives location fixes and provider state changes for RequestLocAlarmReceiver. Each non-null
 * fix goes to the app's LocationReporter. A null fix or a disabled provider falls back to
 * RequestLocAlarmReceiver.requestLocationNow. All shared state lives in that class's static
 * logger, noProviderAvailable flag and locationMode field.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.LocationFormatter;
import com.dallevio.richtalk.agimis.location.LocationReporter;

class LocationAlarmListener implements LocationListener {

	private Context context;

	public LocationAlarmListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix triggers the fallback request instead of a report.
		if (location != null) {
			RequestLocAlarmReceiver.logger.info("手机定位---> " + LocationFormatter.formatSystemLocation(location));		
			LocationReporter reporter = AppSettings.getLocationReporter(context);
			
			// Errors from the reporter are logged and swallowed, so this callback never throws.
			try {
				reporter.handleSystemLocation(location, location.getLongitude(), location.getLatitude());
			}catch(Exception ex) {
				RequestLocAlarmReceiver.logger.error("手机定位出错了",ex);
			}
		} else {
			RequestLocAlarmReceiver.logger.info("手机定位8---> 获取到的位置为空,启用星联定位!");
			RequestLocAlarmReceiver.requestLocationNow(context);
		}
		// Reset on every location callback, including a null fix; only onProviderDisabled sets it
		// back to true.
		RequestLocAlarmReceiver.noProviderAvailable = false;
	}

	@Override
	public void onProviderDisabled(String provider) {
		RequestLocAlarmReceiver.logger
				.info("手机定位8---> "+" provider终止时调用, 系统无法定位，启用星联定位!");
		// Marks the system providers as unusable and switches locationMode to cariLocation before
		// asking for a location through the fallback path.
		RequestLocAlarmReceiver.noProviderAvailable = true;
		RequestLocAlarmReceiver.locationMode = RequestLocAlarmReceiver.cariLocation;
		RequestLocAlarmReceiver.requestLocationNow(context);
	}

	@Override
	public void onProviderEnabled(String provider) {
		RequestLocAlarmReceiver.logger
				.info("手机定位8---> "+" provider启动时调用");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		RequestLocAlarmReceiver.logger
				.info("手机定位8---> "+" 状态改变时调用");
	}

}
