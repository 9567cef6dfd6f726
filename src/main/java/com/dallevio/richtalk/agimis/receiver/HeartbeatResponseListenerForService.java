/*
 * Processes a heartbeat response in the same order as HeartbeatResponseListener. It re-arms the
 * owner's heartbeat alarm, then for a valid code applies auth, location mode and alarm, log upload
 * and new-task handling, and clears isFirstRun. A null or failure code only produces an error
 * toast and a log line with that code.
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
 * @ClassName: HeartbeatResponseListenerForService
 */
class HeartbeatResponseListenerForService implements ResponseListener {

	private final HeartbeatManager owner;

	HeartbeatResponseListenerForService(HeartbeatManager owner) {
		this.owner = owner;
	}


	public void handleResponse(AgimisConfigEntity entity) {

		// Called before the code check, so a failed response still re-arms while isFirstRun is
		// true.
		owner.scheduleHeartbeatAlarm(owner.context);

		Integer code = entity.code;

		if ((code != null) && (code != ServerApi.failureCode)) {
			owner.handleAuthFailure(entity);

			// The location steps only run for AU exactly 1; null or other values skip them.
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
		// Any non-AgimisConfigEntity response makes the cast throw.
		handleResponse((AgimisConfigEntity) response);
	}
}
