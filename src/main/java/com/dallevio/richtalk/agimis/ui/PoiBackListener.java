/*
 * Click handler that closes the POI screen by finishing its activity, with nothing else done.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 返回监听
 * 
 * 
 */
public class PoiBackListener implements OnClickListener {
	final PoiActivity activity;

	public PoiBackListener(PoiActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
