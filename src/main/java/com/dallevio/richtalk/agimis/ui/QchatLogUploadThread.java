/*
 * Background thread that uploads the qchatcall.txt log file of the com.cari.qchatcall package
 * through LogUploader, but only if the file exists. Any exception from the upload is caught and
 * logged through the AboutActivity's logger, so it does not escape run.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;

import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.LogUploader;

import java.io.File;

class QchatLogUploadThread extends Thread {
	private final Context context;
	final AboutActivity activity;

	QchatLogUploadThread(AboutActivity activity, Context context) {
		this.activity=activity;
		this.context = context;
	}
	
	public void run() {
		File logFile = DeviceUtils.getPackageFile("com.cari.qchatcall",
				"qchatcall.txt");
		if (logFile.exists())
			try {
				LogUploader.upload(context, logFile);
			} catch (Exception e) {
				activity.logger.error("心跳---> 上传Qchat日志出错啦!", e);
			}
	}
}
