/*
 * Lists tasks from a shared list in which each entry is either a date header or a task row.
 * Entries with a non-empty `taskDate` show the date layout with the year and the rest of the date
 * split apart. All other entries show the send time, the title and a completion checkbox. Views
 * are recycled through a `TaskViewHolder` stored in the view's tag.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.TaskEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Public so callers can change the list directly; they must then notify the adapter for the
	 * grid to see the change.
	 */
	public List tasks;

	public TaskListAdapter(List tasks, Activity activity) {
		this.tasks = tasks;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TaskViewHolder holder;

		if (view == null) {
			holder = new TaskViewHolder();
			view = inflater.inflate(LayoutIds.task_list_item, null);

			holder.row = view.findViewById(IdRes.task_row);

			holder.yearView = (TextView) view.findViewById(IdRes.task_year);
			holder.dateView = (TextView) view.findViewById(IdRes.task_date);

			holder.titleView = (TextView) view.findViewById(IdRes.task_title);
			holder.timeView = (TextView) view.findViewById(IdRes.task_time);
			holder.iconView = (ImageView) view.findViewById(IdRes.task_icon);
			
			holder.checkBox = (CheckBox) view.findViewById(IdRes.task_state);

			holder.taskLayout = (LinearLayout) view.findViewById(IdRes.task_layout);
			holder.dateLayout = (RelativeLayout) view.findViewById(IdRes.date_layout);
			
			view.setTag(holder);
		} else {
			holder = (TaskViewHolder) view.getTag();
		}
		final TaskEntity entity = (TaskEntity) tasks.get(position);

		// Every recycled view switches both layouts, because a view last used for a task row may
		// be reused for a header and the other way round.
		if (!StringUtils.isEmpty(entity.taskDate)) { // 日期
			holder.taskLayout.setVisibility(View.GONE);
			holder.dateLayout.setVisibility(View.VISIBLE);

			// `taskDate` must contain "年" with text after it: "X年Y" shows "X年" and "Y", but
			// without a "年" index 1 does not exist and an `ArrayIndexOutOfBoundsException` is
			// thrown.
			holder.yearView.setText(entity.taskDate.split("年")[0] + "年");
			holder.dateView.setText(entity.taskDate.split("年")[1]);

			// The header at the first position makes `row` invisible while keeping its space;
			// every other header shows it.
			if (position == 0) {
				holder.row.setVisibility(View.INVISIBLE);
			} else {
				holder.row.setVisibility(View.VISIBLE);
			}
		} else { // 具体内容
			holder.taskLayout.setVisibility(View.VISIBLE);
			holder.dateLayout.setVisibility(View.GONE);

			// The formatter is created on every bind and shows only the hour, minute and second of
			// the send time.
			String time = new SimpleDateFormat("HH:mm:ss").format(entity
					.getSendTime());
			holder.timeView.setText(time); // 发送的时间
			holder.titleView.setText(entity.getTaskTitle());
			holder.titleView.setTag(entity);
			holder.iconView.setImageResource(DrawableIds.task_item_icon);
			// `getTaskState` must not be null here, since `equals` is called on it; any other
			// state than "已完成" is shown as not done.
			if(entity.getTaskState().equals("已完成")){
				holder.checkBox.setText("已完成");
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setText("未完成");
				holder.checkBox.setChecked(false);
			}
		}
		return view;
	}

}
