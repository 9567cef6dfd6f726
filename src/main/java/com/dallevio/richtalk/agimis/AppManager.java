/*
 * Keeps one process-wide stack of live activities, so any code can find the newest one or finish
 * them all. Activities are appended with addActivity and dropped with removeActivity.
 * getCurrentActivity reads the last entry, and exit finishes every entry and then empties the
 * stack.
 */
package com.dallevio.richtalk.agimis;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 当前Activity（最后压入的） */
	public Activity getCurrentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 结束所有Activity */
	public void exit() {
		// Loops over a copy, so the walk still completes if finishing an activity changes
		// activityStack.
		for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
			activity.finish();
		}
		activityStack.clear();
	}

	/**
	 * The context is not used: this overload and exitApp behave exactly like exit().
	 */
	public void exit(Context context) {
		exit();
	}

	public void exitApp(Context context) {
		exit();
	}
}
