package com.dallevio.richtalk.agimis.api;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable
{

	ApkDownloadTask(UpdateManager update) {
		this.owner = update;
	}

	public void run() {
		try {
			String dirPath = UpdateManager.buildStoragePath("guardApk");
			owner.apkPath = dirPath + File.separator
					+ "guard.apk";
			owner.tempPath = dirPath + File.separator
					+ "guard.tmp";

			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File apkfile = new File(owner.apkPath);
			if (apkfile.exists()) {
				apkfile.delete();
			}
			File tmpfile = new File(owner.tempPath);
			FileOutputStream fos = new FileOutputStream(tmpfile);

			URL url = new URL(owner.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			int count = 0;
			byte[] buf = new byte[1024];

			do {
				int numread = is.read(buf);
				count += numread;
				int progress = count * 100 / length;

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = progress;
				owner.handler.sendMessage(msg);

				if (numread <= 0) {
					if (tmpfile.renameTo(apkfile)) {
						owner.handler.sendEmptyMessage(2);
					}
					break;
				}
				fos.write(buf, 0, numread);

			} while (true);

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			Log.e("updateManager", "下载出错了", e);
			e.printStackTrace();
			owner.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			Log.e("updateManager", "下载出错了", e);
			e.printStackTrace();
			owner.handler.sendEmptyMessage(0);
		}
	}

	private final UpdateManager owner;
}
