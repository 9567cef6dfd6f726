package com.dallevio.richtalk.agimis.ui;

import java.io.File;

import com.dallevio.richtalk.agimis.api.LogUploader;
import com.dallevio.richtalk.agimis.api.ServerApi;

//上传日志线程
	class UploadThread extends Thread {
		final AboutActivity activity;
		UploadThread(AboutActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * Reports through callMonitorHandler: -1 when no log file exists, 6 when the upload returns 1,
		 * and 5 for any other code or an exception.
		 */
		public void run() {
			File logFile = new File(AboutActivity.getLogFilePath());
			if (!logFile.exists()) {
				// 不存在需要上传的日志信息
				activity.callMonitorHandler.sendEmptyMessage(-1);
				return;
			} 
			
			// 尝试上传
			try {
				int returnCode = LogUploader.upload(activity,
						new File(AboutActivity.getLogFilePath()));
				if (returnCode == ServerApi.successCode) {
					activity.callMonitorHandler.sendEmptyMessage(6);
				} else {
					activity.callMonitorHandler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				activity.callMonitorHandler.sendEmptyMessage(5);
				activity.logger.error("上传出错啦!",e);
			}
		}
	}
