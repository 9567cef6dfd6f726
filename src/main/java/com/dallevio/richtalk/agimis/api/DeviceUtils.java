/*
 * Wraps Android system services in static helpers: package versions, the SIM subscriber id,
 * network, GPS and Wi-Fi state, notifications, broadcast alarms, external-storage files, dial and
 * SMS intents, and coordinate checks. Each helper fetches its service from the given Context on
 * every call and keeps no state. Several public names just forward, such as the four
 * getVersionCode aliases. Alarms are matched by action, receiver and request code, so cancelAlarm
 * only works with the values setAlarm used.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.model.LatLng;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.receiver.CheckAliveAlarmReceiver;

import java.io.File;

/**
 * 设备工具类：版本、IMSI、网络、通知、定时器、文件
 */
public class DeviceUtils {

	/**
	 * Read once when the class loads; model and deviceModel hold the same Build.MODEL.
	 */
	public static int sdkVersion = Build.VERSION.SDK_INT;
	public static String model = Build.MODEL;
	public static String deviceModel = Build.MODEL;

	/**
	 * The channel id for every notification built here; from Android 8 on, the channel takes the
	 * notification title as its visible name.
	 */
	private static final String CHANNEL_ID = "agimis";

	/** 本应用版本号 */
	public static int getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	/** 本应用版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 指定包的版本号, 未安装时返回 -1 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static int getAppVersionCode(Context context, String packageName) {
		return getVersionCode(context, packageName);
	}

	public static int getInstalledVersionCode(Context context, String packageName) {
		return getVersionCode(context, packageName);
	}

	public static int getPackageVersion(Context context, String packageName) {
		return getVersionCode(context, packageName);
	}

	public static int getPackageVersionCode(Context context, String packageName) {
		return getVersionCode(context, packageName);
	}

	/** 手机卡 IMSI, 无卡时为 null */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId and getSimCardNumber forward here, so all three give the subscriber id.
		return tm.getSubscriberId();
	}

	public static String getDeviceId(Context context) {
		return getImsi(context);
	}

	public static String getSimCardNumber(Context context) {
		return getImsi(context);
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as unavailable; a
		// network that is still connecting also gives false.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkEnabled(Context context) {
		return isNetworkAvailable(context);
	}

	/** GPS 是否开启 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** wifi 描述 */
	public static String getWifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		return wm.isWifiEnabled() && info != null ? info.getSSID() : "关闭";
	}

	public static Notification createNotification(int id, Context context, String title, String text,
			String ticker, PendingIntent intent) {
		Notification.Builder builder;
		// From Android 8 on, a notification needs a channel. Creating a channel with an existing
		// id updates it, so repeated calls keep one channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(R.drawable.default_icon).setContentTitle(title).setContentText(text)
				.setTicker(ticker).setContentIntent(intent).build();
	}

	public static void showNotification(int id, Context context, String title, String text, String ticker) {
		// Posts with no content intent, so a tap opens nothing. A later call with the same id
		// replaces it, and cancelNotification removes it.
		Notification notification = createNotification(id, context, title, text, ticker, null);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}

	public static void cancelNotification(int id, Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	private static PendingIntent alarmIntent(Context context, String action, Class<?> receiver,
			int requestCode, int flags) {
		// The explicit receiver plus action, together with requestCode, decide which PendingIntent
		// is matched, and so which alarm is replaced or cancelled.
		return PendingIntent.getBroadcast(context, requestCode,
				new Intent(context, receiver).setAction(action), flags);
	}

	public static void setAlarm(Context context, long at, String action, Class<?> receiver,
			int requestCode, int flags) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The time at is wall-clock milliseconds and wakes the device. set is inexact on Android
		// 4.4 and later, so setExactAlarm exists for exact timing.
		am.set(AlarmManager.RTC_WAKEUP, at, alarmIntent(context, action, receiver, requestCode, flags));
	}

	public static void setAlarm(Context context, long at, String action, Class<?> receiver) {
		// Defaults to requestCode 0 and FLAG_UPDATE_CURRENT, so a new alarm with the same action
		// and receiver replaces the earlier one.
		setAlarm(context, at, action, receiver, 0, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void setExactAlarm(Context context, long at, String action, Class<?> receiver) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setExact(AlarmManager.RTC_WAKEUP, at,
				alarmIntent(context, action, receiver, 0, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/** 取消定时器, 参数须与设置时相同 */
	public static void cancelAlarm(Context context, String action, Class<?> receiver, int requestCode,
			int flags) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context, action, receiver, requestCode, flags));
	}

	/** 取消守护检测定时器 */
	public static void cancelGuardCheck(Context context) {
		// Uses the same action, receiver, code 0 and flag as the short setAlarm overloads, so it
		// cancels a guard alarm set through them.
		cancelAlarm(context, Constants.ACTION_CHECK_ALIVE, CheckAliveAlarmReceiver.class, 0,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** dir 为相对路径时位于外部存储下 */
	public static File getFile(String dir, String name) {
		File folder = new File(dir);
		// A relative dir, for example "logs", becomes logs under external storage; an absolute dir
		// is used as given. Nothing is created on disk.
		if (!folder.isAbsolute()) {
			folder = new File(Environment.getExternalStorageDirectory(), dir);
		}
		return new File(folder, name);
	}

	public static File getPackageFile(String dir, String name) {
		return getFile(dir, name);
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	public static void dial(Activity activity, String tel) {
		// Opens the dialer with the number filled in; no call is placed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	public static void sendSms(Activity activity, String tel) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel)));
	}

	/** 时长 HH:mm:ss */
	public static String formatDuration(long start, long now) {
		// Integer division drops the milliseconds. For example, start 0 and now 3725000 give 3725
		// s, printed as 01:02:05. Hours do not wrap, so 100 hours prints as 100.
		long seconds = (now - start) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares full class names. From Android 8 on, getRunningServices lists only the caller's
		// own services.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** 经纬度是否有效 */
	public static boolean isValidLocation(Double lon, Double lat) {
		// Each value must be at most 180 and 90 in absolute value, and exactly (0, 0) is rejected
		// as no fix; NaN fails the range checks.
		return lon != null && lat != null && Math.abs(lon) <= 180 && Math.abs(lat) <= 90
				&& !(lon == 0 && lat == 0);
	}

	public static LatLng toLatLng(double lon, double lat) {
		// Treats the input as GPS coordinates and converts it with the Baidu map converter. LatLng
		// takes latitude first, while this method takes longitude first.
		return new com.baidu.mapapi.utils.CoordinateConverter().from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lon)).convert();
	}
}
