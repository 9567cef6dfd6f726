/*
 * Drives periodic phone location. While AppSettings marks reporting active, each alarm requests
 * one fix from GPS, or from the network provider as fallback, through LocationAlarmListener and
 * arms the next alarm HG seconds later. When neither provider is enabled it records that in the
 * static flags instead of requesting a fix.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;

import org.apache.log4j.Logger;

/**
 * 定位定时器：按上报间隔HG取一次手机位置交给LocationReporter
 */
public class RequestLocAlarmReceiver extends BroadcastReceiver {

	static Logger logger = Logger.getLogger(RequestLocAlarmReceiver.class);
	/** 手机定位 */
	static final int systemLocation = 0;
	/** 星联定位 */
	static final int cariLocation = 1;
	static boolean noProviderAvailable = false;
	/**
	 * Process-wide state rewritten on every requestLocationNow: cariLocation when no provider is
	 * enabled, systemLocation otherwise.
	 */
	static int locationMode = systemLocation;

	@Override
	public void onReceive(Context context, Intent intent) {
		// An inactive flag ends the chain, with no fix and no further alarm.
		if (AppSettings.isActive(context)) {
			requestLocationNow(context);
			requestLocationAlarm(context);
		}
	}

	/** 立即定位一次 */
	public static void requestLocationNow(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS wins whenever enabled; the network provider is used only when GPS is off.
		String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
				: manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
						: null;
		if (provider == null) {
			logger.info("手机定位---> 无可用的定位方式");
			noProviderAvailable = true;
			locationMode = cariLocation;
			return;
		}
		locationMode = systemLocation;
		// The main looper delivers the single update to LocationAlarmListener on the main thread,
		// even though this may be called from a receiver.
		manager.requestSingleUpdate(provider, new LocationAlarmListener(context), Looper.getMainLooper());
	}

	/** 按上报间隔HG安排下一次定位 */
	public static void requestLocationAlarm(Context context) {
		AgimisConfigEntity config = AppSettings.getConfig(context);
		// HG is in seconds, with 300000 ms (5 minutes) when no config is loaded; e.g. HG = 120
		// arms the alarm two minutes ahead, under request code 1002, which LocationReporter
		// cancels with.
		long delay = config == null ? 300000 : config.HG * 1000L;
		DeviceUtils.setAlarm(context, System.currentTimeMillis() + delay,
				Constants.ACTION_REQUEST_LOC, RequestLocAlarmReceiver.class, 1002,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
