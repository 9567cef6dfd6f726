/*
 * Uploads the main program log file on a background thread when it exists, logging any upload
 * exception through the owner's logger.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.dallevio.richtalk.agimis.api.LogUploader;
import com.dallevio.richtalk.agimis.ui.AboutActivity;

import java.io.File;

/**
 * 上传主程序日志
 * 
 * @ClassName: MainLogUploadThreadForService
 */
class MainLogUploadThreadForService extends Thread {

	private final HeartbeatManager owner;

	MainLogUploadThreadForService(HeartbeatManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File logFile = new File(AboutActivity.getLogFilePath());
		if (logFile.exists()) {
			try {
				// A new File is built from the same path rather than reusing logFile; both point
				// at the same location.
				LogUploader.upload(owner.context, new File(AboutActivity.getLogFilePath()));
			} catch (Exception e) {
				owner.logger.error("心跳---> 上传主程序日志出错啦!", e);
			}
		}
	}
}
