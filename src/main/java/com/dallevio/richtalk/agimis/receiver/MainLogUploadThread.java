/*
 * Uploads the main program log file on its own thread when that file exists, using the owner's
 * context.
 */
package com.dallevio.richtalk.agimis.receiver;

import com.dallevio.richtalk.agimis.api.LogUploader;
import com.dallevio.richtalk.agimis.ui.AboutActivity;

import java.io.File;

/**
 * 上传主程序日志
 * 
 * @ClassName: MainLogUploadThread
 */
class MainLogUploadThread extends Thread {

	private final HeartbeatManager owner;

	MainLogUploadThread(HeartbeatManager owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		if (new File(AboutActivity.getLogFilePath()).exists()) {
			try {
				// The path is read again here, so the file checked and the file uploaded both come
				// from getLogFilePath. Failures are only logged.
				LogUploader.upload(owner.context, new File(AboutActivity.getLogFilePath()));
			} catch (Exception e) {
				owner.logger.error("心跳---> 上传主程序日志出错啦!", e);
			}
		}
	}
}
