/*
 * Acts as the Application base class with process-wide static state: the terminal id, the current
 * location and a list of location records, readable from anywhere without a context.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dallevio.richtalk.agimis.domain.MyLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用程序类：终端号与当前位置
 */
public class AppState extends Application {

	/** 终端号 */
	public static String terminalId;
	/** 当前位置 */
	public static MyLocationEntity location;
	/** 位置记录 */
	public static List<MyLocationEntity> items = new ArrayList<MyLocationEntity>();

	public PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields an empty PackageInfo, whose fields are null or zero,
			// instead of an exception.
			return new PackageInfo();
		}
	}
}
