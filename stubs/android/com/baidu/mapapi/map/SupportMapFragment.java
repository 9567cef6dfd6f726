// Stand-in for the Baidu map SDK's SupportMapFragment (declared in layouts as a <fragment>):
// a support-library Fragment whose view is a plain empty FrameLayout and whose BaiduMap
// exists from construction, so it can be used right after setContentView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final BaiduMap baiduMap = new BaiduMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public BaiduMap getBaiduMap() {
		return baiduMap;
	}
}
