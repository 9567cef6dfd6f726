/*
 * Applies a heartbeat response to the HeartbeatManager that owns this listener. It first re-arms
 * the heartbeat alarm. For a non-null code other than ServerApi.failureCode, it runs the owner's
 * auth, location, log upload and new-task steps, then clears isFirstRun. Any other code shows an
 * error toast and is logged.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;

/**
 * 心跳返回接口
 * 
 * @ClassName: HeartbeatResponseListener
 */
class HeartbeatResponseListener implements ResponseListener {

	private final HeartbeatManager owner;

	HeartbeatResponseListener(HeartbeatManager owner) {
		this.owner = owner;
	}


	public void handleResponse(AgimisConfigEntity entity) {

		// This runs before the code check, so failures are re-armed too, but only while isFirstRun
		// is still true.
		owner.scheduleHeartbeatAlarm(owner.context);

		Integer code = entity.code;

		if ((code != null) && (code != ServerApi.failureCode)) {
			owner.handleAuthFailure(entity);

			// The location steps need AU to be exactly 1; handleAuthFailure has already handled 0.
			if ((entity.AU != null) && (entity.AU == 1)) {
				owner.applyLocationMode(entity);
				owner.updateLocationAlarm(entity);
			}

			// 处理上传日志标识
			owner.handleUploadFlags(entity);

			// 提醒新任务
			owner.notifyNewTask(entity);

			// 不是首次启动时
			owner.isFirstRun = false;
		} else {
			CallLauncher.showShortToast(owner.context, owner.context.getString(StringRes.appName) + "出错了！");
			owner.logger.info("心跳---> " + owner.context.getString(StringRes.appName) + "出错： 服务端返回code码为："
					+ code);
		}
	}

	@Override
	public void onResponse(Object response) {
		// The response must be an AgimisConfigEntity, or the cast throws ClassCastException.
		handleResponse((AgimisConfigEntity) response);
	}
}
