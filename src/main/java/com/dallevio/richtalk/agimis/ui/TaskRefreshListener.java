/*
 * Pull-to-refresh listener for the task list. It schedules a TaskReloadRunnable instead of
 * reloading itself, and the runnable reaches the activity back through this listener.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class TaskRefreshListener implements OnCompleteListener {
	final TaskActivity activity;

	TaskRefreshListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// The reload is deferred by one second on the activity's handler rather than run at once.
		activity.handler.postDelayed(new TaskReloadRunnable(this), 1000L);
	}
}
