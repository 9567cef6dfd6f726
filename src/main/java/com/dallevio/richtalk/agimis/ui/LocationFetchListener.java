package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.AuthCodeUtil;
import com.dallevio.richtalk.agimis.api.CameraUtils;

/**
 * 上传页面中，获取定位按钮的点击事件监听类
 *
 */
class LocationFetchListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	LocationFetchListener(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Clears earlier state and resets cameraLaunched and the tick count before the new
		// request, so CaptureTimeoutTask can fire again; startClock() runs last.
		AuthCodeUtil.clear();
		this.activity.cameraLaunched = false;
		this.activity.tickCount = 0;
		AuthCodeUtil.request(this.activity.resultHandler);
		CameraUtils.showLoadingTip(this.activity, "获取定位数据");
		AuthCodeUtil.locate(this.activity.sessionHelper, this.activity);
		this.activity.startClock();
	}	
}
