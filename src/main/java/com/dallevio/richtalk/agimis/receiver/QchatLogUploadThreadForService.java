/*
 * Uploads qchatcall.txt from the com.cari.qchatcall folder on a background thread when it exists,
 * with the owner's context.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.LogUploader;

import java.io.File;

/**
 * 上传voip的日志
 * 
 * @ClassName: QchatLogUploadThreadForService
 */
class QchatLogUploadThreadForService extends Thread {

	private final HeartbeatManager owner;

	QchatLogUploadThreadForService(HeartbeatManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File logFile = DeviceUtils.getFile("com.cari.qchatcall", "qchatcall.txt");
		if (logFile.exists()) {
			try {
				// A failed upload is logged with the owner's logger and is not retried.
				LogUploader.upload(owner.context, logFile);
			} catch (Exception e) {
				owner.logger.error("心跳---> 上传Qchat日志出错啦!", e);
			}
		}
	}
}
