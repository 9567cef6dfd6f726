// Stand-in for the Baidu map SDK's SDKInitializer: there is no native SDK to start; it only
// keeps the application context, which the GeoCoder stand-in needs for android.location.Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}
}
