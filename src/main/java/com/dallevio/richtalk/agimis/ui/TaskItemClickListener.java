/*
 * Item click handler for the task list. It opens TaskInfoActivity for the tapped task with the
 * task's id and the activity's phoneNumber, using request code 2 for the result.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.TaskEntity;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
	final TaskActivity activity;

	TaskItemClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView nameView = (TextView) view.findViewById(IdRes.taskName);
		if (nameView != null) {
			// position - 1 accounts for one row ahead of the data, so the row at position 1 maps
			// to itemList index 0.
			TaskEntity task = (TaskEntity) activity.itemList.get(position - 1);
			// Entries with a non-empty taskDate are not opened; only rows whose entity has no
			// taskDate lead to the detail screen.
			if (!StringUtils.isEmpty(task.taskDate))
				return;
			// The task that is opened comes from the name view's tag, not from the itemList entry
			// that was checked above.
			task = (TaskEntity) nameView.getTag();
			Intent intent = new Intent(activity, TaskInfoActivity.class);
			intent.putExtra("id", task.getTaskId());
			intent.putExtra("terminal", activity.phoneNumber);
			activity.startActivityForResult(intent, 2);
		}
	}
	
	
}
