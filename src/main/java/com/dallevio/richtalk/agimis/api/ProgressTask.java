/*
 * Runs an update check for the main app or a companion module. The constructor picks the package
 * to compare and reads its installed version code, and launch starts UpdateCheckThread with an
 * UpdateHandler. showUpdateDialog hands the positive button to DownloadConfirmListener, and
 * startDownload runs ApkDownloader on a new thread; these helpers share this object's
 * package-private fields for progress, paths and the cancelled flag. Dialogs and toasts use
 * whichever context was passed to launch most recently.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.domain.Update;

import java.io.File;

/**
 * 模块(主程序/子模块)更新: 检查版本, 提示更新, 下载并安装
 */
public class ProgressTask {
	Context context;
	String appName;
	String moduleName;
	String fileName;

	int currentVersion;
	Update update;
	String downloadUrl = "";
	String updateLog = "";

	ProgressDialog progressDialog;
	AlertDialog promptDialog;
	AlertDialog downloadDialog;
	ProgressBar progressBar;
	TextView progressText;

	int progress;
	String downloadedSize;
	String totalSize;
	String apkPath = "";
	String tmpPath = "";
	boolean cancelled;
	Handler handler = new ProgressHandler(this);

	public ProgressTask(Context context, String appName, String moduleName) {
		this.context = context;
		this.appName = appName;
		this.moduleName = moduleName;
		// 模块对应的包名, 也作为安装文件名
		if (moduleName == null)
			fileName = context.getPackageName();
		else if ("qchat_call".equals(moduleName))
			fileName = "com.cari.qchatcall";
		else
			fileName = "com.dallevio.richtalk.linphone";
		// Read once here; a later launch does not refresh it.
		currentVersion = DeviceUtils.getVersionCode(context, fileName);
	}

	/**
	 * 检查更新
	 * @param showMsg 是否显示检查进度和结果
	 */
	public void launch(Context context, boolean showMsg) {
		// Replaces the constructor's context so dialogs attach to the caller's current screen.
		this.context = context;
		if (showMsg) {
			progressDialog = CallLauncher.createProgressDialog(context, "正在检测，请稍后...");
			progressDialog.show();
		}
		// The check runs off the caller's thread, and showMsg also goes to UpdateHandler besides
		// deciding whether the progress dialog appears.
		new UpdateCheckThread(this, context, new UpdateHandler(this, showMsg)).start();
	}

	/**
	 * launchTalkback, execute, start and tipStartActivity all forward to launch; only
	 * launchTalkback takes its arguments in the other order.
	 */
	public void launchTalkback(boolean showMsg, Context context) {
		launch(context, showMsg);
	}

	public void execute(Context context, boolean showMsg) {
		launch(context, showMsg);
	}

	public void start(Context context, boolean showMsg) {
		launch(context, showMsg);
	}

	public void tipStartActivity(Context context, boolean showMsg) {
		launch(context, showMsg);
	}

	void showUpdateDialog() {
		promptDialog = new AlertDialog.Builder(context)
				.setTitle(appName + "版本更新").setMessage(updateLog)
				.setPositiveButton("立即更新", null)
				.setNegativeButton("以后再说", null).create();
		promptDialog.show();
		// Listeners are attached after show because getButton returns null before the dialog is
		// shown; a listener set this way also stops the click from dismissing the dialog
		// automatically.
		promptDialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(new DownloadConfirmListener(this));
		promptDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setOnClickListener(new DismissPromptListener(this));
	}

	void startDownload() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The horizontal style attribute is required, since a default ProgressBar is an
		// indeterminate spinner that ignores setMax.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressText = new TextView(context);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new CancelDownloadListener(this));
		layout.addView(progressBar);
		layout.addView(progressText);
		layout.addView(cancelButton);

		downloadDialog = new AlertDialog.Builder(context)
				.setTitle("正在下载" + appName).setView(layout).create();
		// Back-key or outside-touch cancellation goes to ProgressCancelListener, while the button
		// goes to CancelDownloadListener.
		downloadDialog.setOnCancelListener(new ProgressCancelListener(this));
		downloadDialog.show();
		new Thread(new ApkDownloader(this)).start();
	}

	void installApk() {
		File apkfile = new File(apkPath);
		// Returns silently when apkPath names no existing file, e.g. when no download has
		// completed yet.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// NEW_TASK lets this start from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/** @param result 0 已是最新版本, 1 检查失败 */
	void showResult(int result) {
		// Any result other than 0 is shown as a failure to get version information.
		if (result == 0)
			CallLauncher.showShortToast(context, appName + "已经是最新的版本！");
		else
			CallLauncher.showShortToast(context, "无法获取" + appName + "的版本信息");
	}
}
