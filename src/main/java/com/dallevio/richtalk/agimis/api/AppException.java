/*
 * Serves two roles. The static factories wrap a caught exception with a type byte: 1 for encoding,
 * 2 for protocol and 3 for I/O. The no-argument instance acts as an uncaught exception handler. It
 * turns a crash into a text report and shows it in a dialog over the current activity. When there
 * is no current activity, it passes the throwable to whichever default handler existed when it was
 * built.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dallevio.richtalk.agimis.AppManager;

/**
 * UncaughtException 处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并生成错误报告.
 */
public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {

	private byte type;
	private int code;
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Captures the default handler that is current at construction, so it must be built before it
	 * is installed as the new default.
	 */
	private AppException() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	/** 应用程序的未捕获异常处理器 */
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	public static AppException encodingError(Exception excp) {
		return new AppException((byte) 1, 0, excp);
	}

	/**
	 * The report holds the version name and code, the OS release and device model, the exception
	 * message, and then one line per stack frame of this throwable. The application context must
	 * be an AppState.
	 */
	private String buildReport(Context context, Throwable throwable) {
		StringBuffer report = new StringBuffer();
		AppState appContext = (AppState) context.getApplicationContext();
		PackageInfo pkgInfo = appContext.getPackageInfo(context);

		report.append("Version: " + pkgInfo.versionName + "("
				+ pkgInfo.versionCode + ")\n");
		report.append("Android: " + android.os.Build.VERSION.RELEASE + "("
				+ android.os.Build.MODEL + ")\n");
		report.append("Exception: " + throwable.getMessage() + "\n");

		StackTraceElement[] elements = throwable.getStackTrace();
		for (int i = 0; i < elements.length; ++i) {
			report.append(elements[i].toString() + "\n");
		}

		return report.toString();
	}

	/**
	 * Returns true only when there is a throwable and a current activity to show the dialog on;
	 * the dialog runs on a new thread that prepares its own Looper.
	 */
	private boolean reportCrash(Throwable throwable) {
		boolean reported = false;

		if (throwable != null) {
			AppManager tracker = AppManager.getInstance();
			Activity activity = tracker.getCurrentActivity();

			if (activity != null) {
				String msg = buildReport(activity,throwable);
				new ErrorDialogThread(this, activity, msg).start();
				
				reported = true;
			}
		}

		return reported;
	}

	public static AppException protocolError(Exception excp) {
		return new AppException((byte) 2, 0, excp);
	}

	public static AppException ioError(Exception excp) {
		return new AppException((byte) 3, 0, excp);
	}

	/**
	 * Falls through to the remembered handler only when no dialog was shown.
	 */
	public void uncaughtException(Thread thread, Throwable throwable) {
		boolean reported = reportCrash(throwable);
		if (!reported && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}

}
