/*
 * Supports photo capture: it names the photo and compression directories, gives the auth string
 * for uploads, and gathers one location fix. Callers read the fix back through the Part getters.
 * The call order is clear, then request with a handler, then locate, and the handler gets message
 * 10002 when the fix is ready. All state is static, so a second locate before the first ends
 * overwrites the same fields and target.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.dallevio.richtalk.agimis.location.LocationTracker;

import java.io.File;
import java.util.Date;

/**
 * 图片上传用到的授权信息、拍照/压缩目录, 以及拍照前的一次定位(结果写入照片文件名)
 */
public class AuthCodeUtil {

	// 拍照目录
	public static String photoDirPath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	// 压缩目录(以分隔符结尾)
	public static String compressDirPath = Environment.getExternalStorageDirectory()
			.getPath() + "/cache/";

	// 最近一次定位: 时间、纬度、经度、地址
	private static String gpsTime = "";
	private static double lat = 0.0;
	private static double lon = 0.0;
	private static String locInfo = null;
	// 定位完成后通知的处理器
	private static Handler target;

	public static String gpsTimePart() {
		return gpsTime;
	}

	public static String latitudePart() {
		return String.valueOf(lat);
	}

	public static String longitudePart() {
		return String.valueOf(lon);
	}

	public static String addressPart() {
		// With no address, String.valueOf gives the text "null", so callers cannot test the result
		// for emptiness.
		return String.valueOf(locInfo);
	}

	/**
	 * 授权信息: 会话中的手机号码
	 */
	public static String getAuthInfo(SessionState session) {
		if (session == null || session.authInfo == null) {
			return null;
		}
		// A missing session or authInfo gives null rather than an exception.
		return session.authInfo.tel;
	}

	public static String getAuthCode(SessionState session) {
		return getAuthInfo(session);
	}

	/**
	 * 图片 Uri 对应的文件路径
	 */
	public static String getImagePath(Uri uri, Context context) {
		// File Uris already carry the path. Other Uris are looked up in the media store's DATA
		// column, and null comes back when the query gives no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 通知媒体库扫描文件
	 */
	public static void refreshMediaUri(Uri uri, Context context) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	public static void refreshMediaFile(File file, Context context) {
		refreshMediaUri(Uri.fromFile(file), context);
	}

	/**
	 * 删除目录中的文件
	 */
	public static void clearCacheDir(Context context, File dir) {
		// listFiles gives null for a missing or non-directory dir, and then nothing happens.
		// Subdirectories are left alone, and failed deletes are ignored.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	/**
	 * 清除上一次的定位
	 */
	public static void clear() {
		gpsTime = "";
		lat = 0.0;
		lon = 0.0;
		locInfo = null;
		// Dropping target as well means a fix that finishes after clear notifies nobody until
		// request is called again.
		target = null;
	}

	/**
	 * 登记定位完成(what=10002)的接收者
	 */
	public static void request(Handler handler) {
		target = handler;
	}

	/**
	 * 开始定位: 会话中的位置未过期则直接使用, 否则单次定位
	 */
	public static void locate(SessionState session, Context context) {
		// If DateUtil.isWithinSeconds accepts the session fix as recent, it is reused and the
		// target is notified inside this call, so request must come first.
		if (session != null && session.location != null && DateUtil.isWithinSeconds(
				new Date(session.location.getLoctime()), new Date(), Constants.DEFAULT_PAGE_SIZE)) {
			gpsTime = DateUtil.formatMillis("yyyyMMddHHmmss", session.location.getLoctime());
			lat = session.location.getLattitude();
			lon = session.location.getLongitude();
			locInfo = session.location.getLocDesc();
			notifyTarget();
		} else {
			new LocationTracker(context, new FixHandler());
		}
	}

	/**
	 * Without a registered target, a fix is stored but no message is sent.
	 */
	static void notifyTarget() {
		if (target != null) {
			target.sendEmptyMessage(10002);
		}
	}

	/**
	 * 接收单次定位结果
	 */
	static class FixHandler extends Handler {

		FixHandler() {
			// Bound to the main looper, so handleMessage and its static writes run on the main
			// thread whatever thread called locate.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				BDLocation loc = (BDLocation) msg.obj;
				// Latitude and longitude are stored after conversion by
				// CoordinateConverter2.bd09ToWgs84, not as the raw values from loc.
				Coordinate coord = CoordinateConverter2.bd09ToWgs84(loc.getLatitude(), loc.getLongitude());
				// Strips every non-digit, so the time text becomes one run of digits, like the
				// yyyyMMddHHmmss form the session path builds.
				gpsTime = String.valueOf(loc.getTime()).replaceAll("\\D", "");
				lat = coord.getLatitude();
				lon = coord.getLongitude();
				locInfo = loc.getAddrStr();
				notifyTarget();
			}
		}
	}
}
