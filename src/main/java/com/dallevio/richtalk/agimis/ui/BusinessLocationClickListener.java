package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.View;

import com.dallevio.richtalk.agimis.domain.MyLocationEntity;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;

/**
 * @Description: 差旅添加位置事件监听器
 * @ClassName BusinessLocationClickListener
 */
class BusinessLocationClickListener implements View.OnClickListener {
	final BusinessDetailActivity activity;

	BusinessLocationClickListener(BusinessDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CallLauncher.checkNetwork(activity)) {
			Context context = v.getContext();
			MyLocationEntity location = AppState.location;
			// Waits when there is no location or it has no description. A described location goes
			// straight to saveTravelRecord.
			if (location == null
					|| StringUtils.isEmpty(location.getLocDesc())) {
				// 等待最多8秒, 如果获取位置失败, 发送消息, 提醒用户
				activity.progressDialog = CallLauncher.createProgressDialog(
						context, "正在努力定位中...");
				activity.progressDialog.show();
				new LocationWaitThread(this).start();
			} else {
				activity.saveTravelRecord();
			}
		}
	}
}
