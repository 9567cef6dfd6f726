/*
 * Reacts to connectivity-change broadcasts by logging the network type and GPS state, and by
 * posting or clearing notification 10002 through DeviceUtils. A broadcast flagged as having no
 * connectivity, or a null active network, posts the "network is poor" notification. A mobile or
 * Wi-Fi active network cancels it.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DeviceUtils;

import org.apache.log4j.Logger;

/**
 * 检测网络状态
 * 
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private final static Logger logger = Logger.getLogger(ConnectivityReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only used to build log text; it is set only when the action matches.
		String gpsStatus = null;

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (DeviceUtils.isGpsEnabled(context))
				gpsStatus = "GPS处于开启状态!";
			else
				gpsStatus = "GPS处于关闭状态!";

			// The extra defaults to false, so a broadcast without it falls through to querying the
			// active network.
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				logger.info("主服务监听网络状态---> 网络状态： 完全无网络---" + gpsStatus);
				DeviceUtils.showNotification(10002, context,
						context.getString(StringRes.appName), "网络不给力, 请检测网络设置!", "网络不给力, 请检测网络设置!");
			} else {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = manager.getActiveNetworkInfo();
				if (netInfo == null) {
					logger.info("主服务监听网络状态---> " + " 网络状态： 空 ---" + gpsStatus);
					DeviceUtils.showNotification(10002, context,
							context.getString(StringRes.appName), "网络不给力, 请检测网络设置!", "网络不给力, 请检测网络设置!");
					// Returning here keeps netInfo from being dereferenced below when there is no
					// active network.
					return;
				}
				// Other network types leave the notification untouched. For mobile or Wi-Fi it is
				// cancelled even when isConnectedOrConnecting is false, because that value only
				// changes the log text.
				if ((netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						|| (netInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
					logger.info("主服务监听网络状态---> " + " 网络状态:" + netInfo.getTypeName() + " 处于 "
							+ (netInfo.isConnectedOrConnecting() ? "开启" : "关闭") + "---" + gpsStatus);

					DeviceUtils.cancelNotification(10002, context);
				}
			}
		}
	}
}
