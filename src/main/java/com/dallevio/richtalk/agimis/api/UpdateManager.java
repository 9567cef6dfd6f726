/*
 * Checks for and installs a newer build of a separate package. checkForUpdate reads the installed
 * version, then starts VersionCheckThread, which fetches a remote versionCode and posts it to
 * VersionCheckHandler. If the remote version is newer, startUpdate shows a progress dialog and
 * runs ApkDownloadTask on a new thread. UpdateMessageHandler turns that task's messages into
 * progress updates, an error toast, or installApk. The package-private fields are shared state
 * with those classes.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	private static String externalRoot = Environment
			.getExternalStorageDirectory().getPath();
	private static String fallbackRoot = "";

	/**
	 * For "guardApk", this gives the external root followed by "/guardApk" when storage is
	 * mounted.
	 */
	public static String buildStoragePath(String subPath) {

		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? externalRoot + "/" + subPath
				: fallbackRoot + "/" + subPath;
	}

	Context context;

	int versionCode;
	String downloadUrl = "";
	String apkPath = "";
	String tempPath = "";
	private String localVersionName = "";
	AlertDialog progressDialog = null;

	/**
	 * Created in a field initializer, so it binds to the thread that first builds the instance,
	 * and download messages are handled there.
	 */
	Handler handler = new UpdateMessageHandler(this);
	private Runnable downloadTask = new ApkDownloadTask(this);

	private static UpdateManager instance;

	/**
	 * Lazy singleton without synchronization.
	 */
	public static UpdateManager getInstance() {
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	/**
	 * Does network I/O, so it runs on VersionCheckThread. It throws JSONException when the body is
	 * not JSON and returns 0 when versionCode is missing.
	 */
	public static int fetchRemoteVersionCode(Context context)
			throws JSONException {
		String url = context.getString(R.string.e, "www.updates.example");
		String body = HttpUtil2.get(url, "utf-8");

		JSONObject json = new JSONObject(body);

		return json.optInt("versionCode");
	}

	private void startDownload() {
		new Thread(downloadTask).start();
	}

	/**
	 * On failure, versionCode becomes -1, so any server version of 0 or more counts as newer.
	 */
	private void loadLocalVersion(String packageName) {

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			localVersionName = packageInfo.versionName;

			versionCode = packageInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			versionCode = -1;

		}

	}

	final void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	private TextView progressText;

	/**
	 * The dialog is only built here; updateProgress shows it when the first progress message
	 * arrives.
	 */
	private void showProgressDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View updateProgressView = inflater.inflate(R.layout.au, null);
		TextView title = (TextView) updateProgressView.findViewById(R.id.dc);
		title.setText("更新提示");

		progressText = (TextView) updateProgressView.findViewById(R.id.cg);
		progressText.setText("正在更新");

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		progressDialog = dialogBuilder.setView(updateProgressView).create();

		progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * show runs on every progress message. A dialog that is already showing stays as it is, and
	 * only the percentage text changes.
	 */
	public void updateProgress(int progress) {
		progressDialog.show();
		progressText.setText("正在更新:  " + progress + "%");
	}

	/**
	 * loadLocalVersion runs synchronously before the thread starts, so versionCode is set before
	 * the handler compares it.
	 */
	public void checkForUpdate(Context context) {
		this.context = context;
		loadLocalVersion("com.cari.guard");
		Handler versionCheckHandler = new VersionCheckHandler(this, context);
		new VersionCheckThread(this, context, versionCheckHandler).start();
	}

	/**
	 * downloadUrl must be set before the thread starts, because ApkDownloadTask reads it when it
	 * runs.
	 */
	public void startUpdate(Context context, String downloadUrl) {
		this.context = context;
		this.downloadUrl = downloadUrl;

		showProgressDialog(context);
		startDownload();
	}

}
