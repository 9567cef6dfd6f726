package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.StringUtils;

/**
 * @Description: 位置等待线程
 * @ClassName LocationWaitThread
 */
class LocationWaitThread extends Thread {
	final BusinessLocationClickListener clickListener;

	LocationWaitThread(BusinessLocationClickListener listener) {
		super();
		this.clickListener = listener;
	}

	@Override
	public void run() {
		// Polls every 100 ms until AppState.location has a description or 8000 ms pass.
		final long start = System.currentTimeMillis();
		while (AppState.location == null
				|| StringUtils.isEmpty(AppState.location.getLocDesc())) {
			// 大于8秒, 退出
			if (System.currentTimeMillis() - start > 8000) {
				// On timeout, 5 is sent after the loop.
				break;
			}
			// 否则, 继续等待
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				clickListener.activity.logger.error("线程出错", e);
			}
		}
		// The dialog is always dismissed before reporting, whatever the outcome.
		clickListener.activity.progressDialog.dismiss();
		if (AppState.location != null
				&& !StringUtils.isEmpty(AppState.location.getLocDesc())) {
			Message msg = new Message();
			// 4 means a location was found. saveTravelRecord is then called from this thread.
			msg.what = 4;
			clickListener.activity.handler.sendMessage(msg);
			clickListener.activity.saveTravelRecord();
		} else {
			final Message msg = new Message();
			msg.what = 5;
			clickListener.activity.handler.sendMessage(msg);
		}
	}
}
