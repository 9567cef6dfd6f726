package com.dallevio.richtalk.agimis.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloader implements Runnable {
	final ProgressTask task;

	ApkDownloader(ProgressTask task) {
		this.task = task;
	}

	public void run() {
		try {
			String apkStorePath = FileUtil.getStoragePath("agimisApk");
			task.apkPath = apkStorePath + File.separator + task.fileName
					+ ".apk";
			task.tmpPath = apkStorePath + File.separator + task.fileName
					+ ".tmp";

			File dir = new File(apkStorePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File apk = new File(task.apkPath);
			if (apk.exists()) {
				apk.delete();
			}

			File tmp = new File(task.tmpPath);
			FileOutputStream fos = new FileOutputStream(tmp);
			URL url = new URL(task.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.connect();
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();

			DecimalFormat df = new DecimalFormat("0.00");
			task.totalSize = df.format((float) total / 1024.0F / 1024.0F)
					+ "MB";

			int downSize = 0;
			byte buf[] = new byte[1024];
			int len;
			// 先写入临时文件，读完后重命名为 apk
			do {
				len = is.read(buf);
				downSize += len;

				task.downloadedSize = df.format((float) downSize / 1024.0F
						/ 1024.0F)
						+ "MB";
				task.progress = (int) ((float) downSize / (float) total * 100F);
				task.handler.sendEmptyMessage(1);
				if (len <= 0) {
					if (tmp.renameTo(apk)) {
						task.handler.sendEmptyMessage(2);
					}
					break;
				}
				fos.write(buf, 0, len);
			} while (!task.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			task.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			task.handler.sendEmptyMessage(0);
		}
	}
}
