/*
 * Uploads linphone.txt from the log folder on its own thread, and only when the file exists.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.LogUploader;
import com.dallevio.richtalk.agimis.ui.AboutActivity;

import java.io.File;

class LinphoneLogUploadThread extends Thread {

	private final HeartbeatManager owner;

	LinphoneLogUploadThread(HeartbeatManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File logFile = DeviceUtils.getFile(AboutActivity.getLogFolder(), "linphone.txt");
		if (logFile.exists()) {
			try {
				// Failures are logged through the owner's logger and not retried; a later upload
				// flag starts a new thread.
				LogUploader.upload(owner.context, logFile);
			} catch (Exception e) {
				owner.logger.error("心跳---> 上传实时视频日志出错啦!", e);
			}
		}
	}
}
