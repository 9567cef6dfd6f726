/*
 * Keeps at most one progress dialog. showLoadingTip dismisses any earlier one before showing a new
 * one, and prepareCamera dismisses and forgets it, or does nothing.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 拍照前的提示框
 */
public class CameraUtils {

	private static ProgressDialog loadingTip;

	/**
	 * 显示等待提示(如获取定位数据)
	 */
	public static void showLoadingTip(Context context, String tip) {
		prepareCamera();
		loadingTip = CallLauncher.createProgressDialog(context, tip);
		loadingTip.show();
	}

	/**
	 * 开启相机前关闭提示
	 */
	public static void prepareCamera() {
		if (loadingTip != null) {
			loadingTip.dismiss();
			loadingTip = null;
		}
	}
}
