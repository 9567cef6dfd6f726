/*
 * Binds a list of attendance entries to timeline rows, each drawn either as a date header or as a
 * punch record. Rows are inflated once, and their subviews are cached in an AttendanceHolder kept
 * in the view tag. Entries with a non-empty attendanceDate become headers. The rest show a name,
 * the punch time, the punch status and a location placeholder.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
	
	private List attendances;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * isSuccess value that marks a successful punch.
	 */
	private int successStatus = 1; // 1-成功
	
	
	public AttendanceAdapter(List attendances,Activity activity){
		this.attendances = attendances;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	    
	}
    
	@Override
	public int getCount() {
		return attendances.size();
	}

	@Override
	public Object getItem(int position) {
		return attendances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		AttendanceHolder holder;
		View view = v;
		// With no view to recycle, inflate one and cache its subviews; otherwise reuse the holder
		// cached in the tag.
		if (view == null) {
			holder = new AttendanceHolder();
            view = inflater.inflate(LayoutIds.attendanceItem, null);
            holder.topLine = view.findViewById(IdRes.topLine);
            holder.yearText = (TextView) view.findViewById(IdRes.yearText);
            holder.dateText = (TextView) view.findViewById(IdRes.dateText);
            holder.timeText = (TextView) view.findViewById(IdRes.timeText);
            holder.nameText = (TextView) view.findViewById(IdRes.nameText);
            holder.locationText = (TextView) view.findViewById(IdRes.locationText);
            holder.markerView = view.findViewById(IdRes.markerView);
            holder.progressBar = (ProgressBar) view.findViewById(IdRes.locationProgress);
            holder.statusCheck = (CheckBox)view.findViewById(IdRes.statusCheck);
            holder.recordLayout = (LinearLayout) view.findViewById(IdRes.recordLayout);
            holder.dateLayout = (RelativeLayout) view.findViewById(IdRes.dateLayout);
           
            view.setTag(holder);
        } else {
            holder = (AttendanceHolder)view.getTag();
        }
		AttendanceEntity bean =  (AttendanceEntity) attendances.get(position);
		
		//有考勤日期时显示日期栏
		if(!StringUtils.isEmpty(bean.attendanceDate)){
			holder.recordLayout.setVisibility(View.GONE);
			holder.dateLayout.setVisibility(View.VISIBLE);
			String datestr = bean.attendanceDate;
			holder.yearText.setText(datestr.split("年")[0] +"年");
			holder.dateText.setText(datestr.split("年")[1]);
			// The first row hides its top connector line, since nothing sits above it.
			if(position == 0){
				holder.topLine.setVisibility(View.INVISIBLE);
			}else{
				holder.topLine.setVisibility(View.VISIBLE);
			}
			return view;
		}else
		{
		// Visibility is reset here because a recycled view may last have been a header row.
		holder.recordLayout.setVisibility(View.VISIBLE);
		holder.dateLayout.setVisibility(View.GONE);
		
		holder.nameText.setVisibility(View.VISIBLE);
		holder.markerView.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.locationText.setTag(bean.id);
        
        // The "pb" suffix keeps the progress bar's tag apart from the location text's tag for the
        // same record id.
        holder.progressBar.setTag(bean.id+"pb");
        // This placeholder means "getting attendance location, please wait"; getView never sets a
        // real location itself.
        holder.locationText.setText("正在获取考勤位置，请稍等...");
        holder.nameText.setText(bean.name);
        //时间戳
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Shows 24-hour time, so 9:05:07 pm appears as 21:05:07.
        String time = format.format(bean.attTime);
		holder.timeText.setText(time);
		holder.timeText.setTag(bean);
		// Status 1 shows a checked box labelled "punched in" in the checked colour; any other
		// value shows an unchecked "not punched in" in the unchecked colour.
		if(bean.isSuccess == successStatus){
			holder.statusCheck.setText("已打卡");
			holder.statusCheck.setChecked(true);
			
			holder.timeText.setTextColor(activity.getResources().getColor(ColorRes.attendanceChecked));
		}else
		{
			holder.statusCheck.setChecked(false);
			holder.statusCheck.setText("未打卡");
			
			
			holder.timeText.setTextColor(activity.getResources().getColor(ColorRes.attendanceUnchecked));
		}
		
		
		return view;}
	}

}
