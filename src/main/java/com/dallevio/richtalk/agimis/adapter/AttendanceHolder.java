/*
 * Holds package-private fields with no logic; code in this package sets and reads them directly.
 * One holder carries both the date-bar views and the record views of a row.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of one attendance row (date header or record), stored as the row's tag.
 */
class AttendanceHolder {
	View topLine; // 日期栏上方连线
	View markerView; // 地图标记
	TextView yearText; // 年
	TextView dateText; // 月日
	TextView timeText; // 考勤时间
	TextView nameText; // 考勤点名称
	TextView locationText; // 考勤位置
	ProgressBar progressBar; // 位置加载
	CheckBox statusCheck; // 是否已打卡
	LinearLayout recordLayout; // 考勤记录
	RelativeLayout dateLayout; // 日期栏
}
