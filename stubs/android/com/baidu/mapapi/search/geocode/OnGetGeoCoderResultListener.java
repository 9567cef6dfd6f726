// Stand-in for the Baidu search SDK's geocoding listener: told the reverse geocoding result on
// the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
