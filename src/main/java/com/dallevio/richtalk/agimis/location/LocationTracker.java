/*
 * Obtains one location fix and reports it through the handler as message 1 carrying a BDLocation
 * in Baidu coordinates with a resolved address, or as message -1 on failure. The constructor does
 * all the work: it uses the last known GPS or network fix if one exists, otherwise asks the first
 * enabled provider for a single update and posts itself as a 30-second timeout. The done flag
 * makes the fix and the timeout exclude each other, so only the first of them sends a message.
 */
package com.dallevio.richtalk.agimis.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dallevio.richtalk.agimis.api.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 单次定位: 取手机最近一次的位置, 没有则向第一个可用的provider请求一次.
 * 结果转为百度坐标的BDLocation, 通过handler发出 what=1 (obj=BDLocation), 失败发出 what=-1.
 */
public class LocationTracker implements LocationListener, Runnable {

	private static Logger logger = Logger.getLogger(LocationTracker.class);

	// 等待定位结果的最长时间
	private static final long TIMEOUT = 30 * 1000;

	private Context context;
	private Handler handler;
	private LocationManager locationManager;
	/**
	 * Set by whichever of onLocationChanged or run fires first, so the other one then does
	 * nothing.
	 */
	private boolean done;

	public LocationTracker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// GPS's cached fix is preferred, then network's; when either exists no new request is
			// made.
			Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null) {
				last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (last != null) {
				// Even this immediate path answers asynchronously, because onLocationChanged sends
				// the message from a worker thread after the constructor returns.
				onLocationChanged(last);
				return;
			}
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (locationManager.isProviderEnabled(provider)) {
					// The update and the timeout both run on the handler's looper, so done is only
					// read and written on that one thread.
					locationManager.requestSingleUpdate(provider, this, handler.getLooper());
					handler.postDelayed(this, TIMEOUT);
					return;
				}
			}
			logger.info("定位---> 没有可用的定位方式");
		} catch (Exception e) {
			logger.error("定位出错了", e);
		}
		// Reached when no provider is enabled or when any step above threw.
		handler.sendEmptyMessage(-1);
	}

	/**
	 * 超时
	 */
	@Override
	public void run() {
		if (!done) {
			done = true;
			// Cancels the outstanding single update now that the timeout has been reported.
			locationManager.removeUpdates(this);
			logger.info("定位---> 超时");
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (done) {
			return;
		}
		done = true;
		// Drops the pending timeout so run never fires after a fix.
		handler.removeCallbacks(this);
		// 地址解析可能耗时, 不在主线程做
		new Thread() {
			@Override
			public void run() {
				// sendToTarget may be called from this worker thread; the message is handled on
				// the handler's thread with the BDLocation as obj.
				handler.obtainMessage(1, toBDLocation(location)).sendToTarget();
			}
		}.start();
	}

	private BDLocation toBDLocation(Location location) {
		// 手机返回GPS坐标, 转为百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
		// The converted point is used only for latitude and longitude; the address lookup below
		// uses the unconverted device coordinate.
		LatLng bd09 = converter.convert();

		BDLocation bdLocation = new BDLocation();
		bdLocation.setLatitude(bd09.latitude);
		bdLocation.setLongitude(bd09.longitude);
		bdLocation.setTime(DateUtil.formatDate(new Date(location.getTime()), "yyyy-MM-dd HH:mm:ss"));
		bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		// The fix's accuracy in metres becomes the radius.
		bdLocation.setRadius(location.getAccuracy());
		bdLocation.setAddrStr(getAddress(context, location.getLatitude(), location.getLongitude()));
		return bdLocation;
	}

	/**
	 * 地址解析, 可能耗时, 不要在主线程调用; 解析不出时返回 "经度,纬度"
	 */
	static String getAddress(Context context, double lat, double lon) {
		try {
			// Asks for at most one result and uses its first address line; an empty list, a null
			// line or any exception falls through to the coordinate string.
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			logger.error("地址解析出错了", e);
		}
		// Locale.US keeps a dot as the decimal point, and longitude comes first, e.g. lat 30.5,
		// lon 114.25 gives "114.250000,30.500000".
		return String.format(Locale.US, "%.6f,%.6f", lon, lat);
	}
}
