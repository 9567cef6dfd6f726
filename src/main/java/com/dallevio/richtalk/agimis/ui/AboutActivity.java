/*
 * Shows the about screen. onCreate inflates the layout, binds the back image to a click listener
 * built around this activity, and puts the app's version name into one text view. It also creates
 * a Handler bound to this activity. Static helpers resolve the on-device log folder and log file
 * path, and two methods start upload threads. getLogFolder uses external storage when it is
 * mounted and a fixed fallback path otherwise, creating the folder when it is absent.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.apache.log4j.Logger;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.widget.LoadingDialog;

/**
 * @ClassName: AboutActivity
 * @Description: 关于软件的界面
 * 
 */
public class AboutActivity extends BaseActivity {
	/**
	 * Read once when the class is initialised, so a later change of the storage directory is not
	 * seen.
	 */
	private static String sdcardPath = Environment.getExternalStorageDirectory()
			.getPath();
	private static String fallbackPath = File.separator + "storage" + File.separator + "sdcard1";
	private static final String LOG_FOLDER_NAME = "com.example.keshihua"
			+ File.separator + "logs";
	/**
	 * Built with the activity during field initialisation, which runs before onCreate.
	 */
	LoadingDialog loadingDialog = new LoadingDialog(this);
	int clickCount = 0;
	TextView versionInfo;
	private TextView upgradeSysMsg;
	private ImageView backView;
	private View.OnClickListener clickListener = new AboutClickListener(this);
	long timeOut = 5000;
	Handler callMonitorHandler;
	Logger logger = Logger.getLogger(AboutActivity.class);

	/**
	 * Creating the folder is a side effect of the lookup; the path is returned whether or not
	 * mkdirs succeeds.
	 */
	public static String getLogFolder() {
		String folder;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			folder = sdcardPath + File.separator + LOG_FOLDER_NAME;
		else
			folder = fallbackPath + File.separator + LOG_FOLDER_NAME;
		File folderFile = new File(folder);
		if (!folderFile.exists())
			folderFile.mkdirs();
		return folder;
	}

	final void startSyncUpload(Context context) {
		new UploadThread(this).start();
	}

	public static String getLogFilePath() {
		String filename = "keshihuaLog.txt";
		// Joined with "/" rather than File.separator; with storage mounted this gives
		// sdcardPath/com.example.keshihua/logs/keshihuaLog.txt.
		return getLogFolder() + "/" + filename;
	}

	final void startCallMonitor(Context context) {
		// The thread is started only when the session settings report the "qchat_call" module.
		if (AppSettings.hasModule(context, "qchat_call")) {
			new QchatLogUploadThread(this, context).start();
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化结构
	 * 
	 */
	private void initViews() {
		upgradeSysMsg = (TextView) findViewById(IdRes.df);
		backView = (ImageView) findViewById(IdRes.aI);
		backView.setOnClickListener(clickListener);
		versionInfo = (TextView) findViewById(IdRes.cf);
		String mVersionName = DeviceUtils.getVersionName(this);
		upgradeSysMsg.setText(mVersionName);
	}

	/**
	 * @Title: initialize
	 * @Description: 初始化
	 * 
	 */
	private void initialize() {
		createCallMonitorHandler();
	}

	/**
	 * 建立呼叫检测的Handler
	 */
	private void createCallMonitorHandler() {
		callMonitorHandler = new AboutHandler(this);
	}

	/**
	 * 界面返回事件
	 * 
	 * @param v
	 */
	public void backToMain(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById returns null without it and
		// setOnClickListener would then throw.
		setContentView(LayoutIds.a);
		initViews();
		initialize();
	}
}
