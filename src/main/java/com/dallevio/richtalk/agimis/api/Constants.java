/*
 * Shared keys and defaults: JSON field names for the result code, message and paging, broadcast
 * action strings, media directory names, the public pictures directory and a default page size of
 * 20. The fields are static but not final, so any code can reassign them.
 */
package com.dallevio.richtalk.agimis.api;

import android.os.Environment;

import java.io.File;

public class Constants {
	public static String CODE_KEY = "code";
	public static String MESSAGE_KEY = "message";
	public static String PAGE_SIZE_KEY = "pagesize";
	public static String CUR_PAGE_KEY = "curpage";
	public static String TOTAL_COUNT_KEY = "totalCount";

	public static String ACTION_REQUEST_LOC = "com.cari.alarm.requestloc";
	public static String ACTION_HEARTBEAT = "com.cari.alarm.heartbeat";
	public static String ACTION_CHECK_ALIVE = "com.cari.alarm.checkalive";

	public static String ACTION_GET_LOC = "com.cari.get.loc";
	public static String ACTION_CONTROL_LOC = "com.cari.control.loc";

	public static String IMAGE_DIR_NAME = "CariImg";
	public static String VIDEO_DIR_NAME = "CariVideo";

	/**
	 * The directory is resolved once, when the class is first loaded.
	 */
	public static File PICTURES_DIR = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	public static int DEFAULT_PAGE_SIZE = 20;

}
