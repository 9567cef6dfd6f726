/*
 * Resolves one attendance point's stored GPS coordinate to a street address. The constructor
 * converts the point to Baidu map coordinates and starts an asynchronous reverse geocode; the
 * result callback then writes either the address or a not-found message into the text view, hides
 * the progress bar and destroys the GeoCoder. Because the GeoCoder is destroyed after one result,
 * each instance needs its own GeoCoder.
 */
package com.dallevio.richtalk.agimis.geocode;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;
import com.dallevio.richtalk.agimis.ui.AttendanceActivity;

/**
 * 考勤点地址查询：按考勤点的GPS坐标反查地址，填入位置文本并缓存到 addressCache
 */
public class AddressLookup implements OnGetGeoCoderResultListener {
	private final AttendanceActivity activity;
	private final GeoCoder geoCoder;
	private final TextView addressText;
	private final AttendanceEntity entity;
	private final ProgressBar progressBar;

	public AddressLookup(AttendanceActivity activity, GeoCoder geoCoder,
			TextView addressText, AttendanceEntity entity, ProgressBar progressBar) {
		this.activity = activity;
		this.geoCoder = geoCoder;
		this.addressText = addressText;
		this.entity = entity;
		this.progressBar = progressBar;
		// 考勤点坐标为GPS坐标，先转为百度坐标再反查
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(new LatLng(entity.latitude, entity.longitude));
		// The listener is registered before the request is issued, so the result always has a
		// receiver.
		geoCoder.setOnGetGeoCodeResultListener(this);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(converter.convert()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			addressText.setText("抱歉，未能找到结果");
		} else {
			addressText.setText(result.getAddress());
			// Only successful lookups are cached, keyed by entity id, so a failed point leaves no
			// cache entry.
			activity.addressCache.put(entity.id, result.getAddress());
		}
		progressBar.setVisibility(View.GONE);
		geoCoder.destroy();
	}
}
