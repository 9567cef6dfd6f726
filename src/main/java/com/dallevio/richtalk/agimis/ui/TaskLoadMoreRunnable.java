package com.dallevio.richtalk.agimis.ui;

class TaskLoadMoreRunnable implements Runnable {
	final TaskLoadMoreListener listener;

	TaskLoadMoreRunnable(TaskLoadMoreListener listener) {
		this.listener=listener;
	}

	/**
	 * Runs on the handler after the delay and reloads the task list.
	 */
	public void run() {
		listener.activity.reload();
	}
}
