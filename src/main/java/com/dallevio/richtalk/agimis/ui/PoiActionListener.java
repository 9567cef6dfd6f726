/*
 * A single click on the action button first starts locating on the POI screen and then saves the
 * point, in that order.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

public class PoiActionListener implements OnClickListener {
	final PoiActivity activity;
	public PoiActionListener(PoiActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 开始定位
		activity.startLocating();
		// 保存数据
		activity.savePoi();
	}
}
