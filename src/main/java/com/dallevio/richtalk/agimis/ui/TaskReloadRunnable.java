/*
 * Runnable posted by TaskRefreshListener. It keeps the listener rather than the activity, and
 * reaches the activity through listener.activity only when it runs.
 */
package com.dallevio.richtalk.agimis.ui;

class TaskReloadRunnable implements Runnable {
	final TaskRefreshListener listener;

	TaskReloadRunnable(TaskRefreshListener listener) {
		this.listener=listener;
	}

	/**
	 * Runs on the handler after the delay and reloads the task list.
	 */
	public void run() {
		listener.activity.reload();
	}
}
