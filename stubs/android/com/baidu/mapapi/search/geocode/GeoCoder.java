// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding handed on to
// android.location.Geocoder on a background thread, using the context kept by
// SDKInitializer.initialize (none kept: nothing found). The result reaches the listener on the
// main looper. The point is looked up as given.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		final Context context = SDKInitializer.getContext();
		if (point == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point,
						lookUp(context, point));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (l != null) {
							l.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}, "GeoCoder").start();
		return true;
	}

	/** The address lines of the first match joined, or null when none is found. */
	@SuppressWarnings("deprecation")
	private static String lookUp(Context context, LatLng point) {
		if (context == null) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(point.latitude,
					point.longitude, 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address address = found.get(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				text.append(address.getAddressLine(i));
			}
			return text.length() > 0 ? text.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public void destroy() {
		listener = null;
	}
}
