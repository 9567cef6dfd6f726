/*
 * Downloads an update package over HTTP on a background thread, writing into a temporary file and
 * renaming it to the final path only when the stream ends, so a partly written download never sits
 * at the install path. It takes the URL from its owner and writes both file paths back to it. It
 * reports to the owner's handler: what 1 with a percentage after each read, 2 after a successful
 * rename, and 0 after any failure, once the temporary file is deleted.
 */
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

	ApkDownloadTask(UpdateManager owner) {
		this.owner = owner;
	}

	public void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			// Both paths are stored on the owner because the message handler later installs from
			// apkPath once message 2 arrives.
			String dirPath = UpdateManager.buildStoragePath("guardApk");
			owner.apkPath = dirPath + File.separator
					+ "guard.apk";
			owner.tempPath = dirPath + File.separator
					+ "guard.tmp";

			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// An older package is removed first so that the rename at the end of the stream can
			// take the name.
			File apkfile = new File(owner.apkPath);
			if (apkfile.exists()) {
				apkfile.delete();
			}
			File tmpfile = new File(owner.tempPath);
			fos = new FileOutputStream(tmpfile);

			URL url = new URL(owner.downloadUrl);
			conn = (HttpURLConnection) url
					.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();

			int count = 0;
			byte[] buf = new byte[1024];

			do {
				int numread = is.read(buf);
				count += numread;
				// The product is computed as a long so that large sizes cannot overflow int; for
				// example, 512000 of 1024000 bytes gives 50. When the server sends no length (-1),
				// progress stays 0 for the whole download.
				int progress = length > 0 ? (int) (count * 100L / length) : 0;

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = progress;
				owner.handler.sendMessage(msg);

				// A progress message has already been sent for this read before the end-of-stream
				// check. If the rename fails, no message 2 is sent and the loop simply ends.
				if (numread <= 0) {
					if (tmpfile.renameTo(apkfile)) {
						owner.handler.sendEmptyMessage(2);
					}
					break;
				}
				fos.write(buf, 0, numread);

			} while (true);
		} catch (MalformedURLException e) {
			Log.e("updateManager", "下载出错了", e);
			e.printStackTrace();
			new File(owner.tempPath).delete();
			owner.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			Log.e("updateManager", "下载出错了", e);
			e.printStackTrace();
			new File(owner.tempPath).delete();
			owner.handler.sendEmptyMessage(0);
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

	private final UpdateManager owner;
}
