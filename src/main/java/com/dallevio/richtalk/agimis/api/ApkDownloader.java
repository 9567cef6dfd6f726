/*
 * Downloads an update APK on a background thread into the "agimisApk" storage folder. It streams
 * into a .tmp file and renames it to .apk only when the stream ends. Each chunk updates the size
 * and percent strings on the shared ProgressTask and posts message 1 to its handler. A finished
 * download posts 2, and a failure deletes the partial file and posts 0. The task's cancelled flag
 * is checked after each write and ends the loop with no rename and no message.
 */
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
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection conn = null;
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

			// An existing APK is deleted first so that the final rename has a free target.
			File apk = new File(task.apkPath);
			if (apk.exists()) {
				apk.delete();
			}

			File tmp = new File(task.tmpPath);
			fos = new FileOutputStream(tmp);
			URL url = new URL(task.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();

			conn.connect();
			int total = conn.getContentLength();
			is = conn.getInputStream();

			DecimalFormat df = new DecimalFormat("0.00");
			// Sizes are shown in MB with two decimals, for example 5,242,880 bytes gives "5.00MB".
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
				// Percent of the reported content length, for example 2,621,440 of 5,242,880 bytes
				// gives 50.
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
		} catch (MalformedURLException e) {
			e.printStackTrace();
			new File(task.tmpPath).delete();
			task.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			new File(task.tmpPath).delete();
			task.handler.sendEmptyMessage(0);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
