/*
 * Caches the subject, time, status and action views of one recycled trip list item.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class TripViewHolder {
	public TextView subjectView; // 主题
	public TextView timeView; // 时间

	public TextView statusView; // 状态
	public LinearLayout actionLayout; // 操作

}
