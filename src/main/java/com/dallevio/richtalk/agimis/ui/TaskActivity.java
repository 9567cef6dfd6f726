/*
 * Shows the signed-in user's tasks as a paged, pull-to-refresh list grouped by send date. onCreate
 * reads the session's phone number and stops early if there is none; otherwise it builds the
 * header and list, then calls reload. reload and refresh reset the date map and the pager to page
 * 1, loadNextPage moves the pager forward, and all of them send the request through loadTasks.
 * groupByDate merges a page of tasks into tasksByDate, and buildTaskList flattens that map into
 * itemList, the list handed to the adapter. A RESULT_OK reply from TaskInfoActivity that carries
 * the refurbish flag starts a new load from page 1.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.AnimIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.TaskListAdapter;
import com.dallevio.richtalk.agimis.net.TaskApi;
import com.dallevio.richtalk.agimis.domain.TaskEntity;
import com.dallevio.richtalk.agimis.domain.TaskListEntity;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.Pager;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.widget.OnCompleteListener;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TaskActivity extends BaseActivity {
	private TextView titleView;
	private RequestQueue requestQueue;
	private ImageView backButton;
	RelativeLayout headerLayout;
	RelativeLayout loadingLayout;
	ImageView loadingIcon;
	Handler handler;
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	PullToRefreshListView listView;
	private Logger logger;
	int loadState;
	/**
	 * Every new Pager is built with this size, so each request asks for pages of 6 tasks.
	 */
	private final int pageSize = 6;
	/**
	 * Passed unchanged as the refreshing argument of each searchTasks call.
	 */
	boolean refreshing = false;
	String phoneNumber;
	private SessionState session;
	TaskListAdapter taskAdapter;
	private List groupList = new ArrayList();
	@SuppressWarnings("rawtypes")
	public Map tasksByDate = new LinkedHashMap();
	/**
	 * Flat rows for the adapter: a date header item followed by that date's tasks. It is cleared
	 * and refilled in place, never reassigned.
	 */
	List itemList = new ArrayList();
	Pager pager;
	
	private AbsListView.OnScrollListener scrollListener = new TaskScrollListener(this);
	
	
	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(this);
	
	
	private OnCompleteListener refreshListener = new TaskRefreshListener(this);

	private ResponseListener requestCallback = new TaskListLoadCallback(this);

	private void initListView(){
		
		// The footer starts hidden. It is added before setAdapter because older ListView versions
		// reject footers added after an adapter is set.
		footerView = getLayoutInflater().inflate(LayoutIds.listFooter,null);
		footerText = (TextView)footerView.findViewById(IdRes.footerText);
		footerProgress = (ProgressBar)footerView.findViewById(IdRes.footerProgress);
		footerView.setVisibility(View.GONE);
		
		listView = (PullToRefreshListView)findViewById(IdRes.taskList);
		taskAdapter = new TaskListAdapter(itemList, this);
		listView.addFooterView(footerView);
		listView.setAdapter(taskAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(scrollListener);
	}
	
	public void loadPhoneNumber(){
		// Every list request is sent for this phone number, so without a non-empty tel the
		// activity shows a toast and finishes, and onCreate stops there.
		if(session != null && session.authInfo != null && !StringUtils.isEmpty(session.authInfo.tel)){
			this.phoneNumber = session.authInfo.tel;
		}else{
			CallLauncher.showShortToast(TaskActivity.this, "模块异常,无法获取授权信息");
			this.finish();
		}
	}
	
	
	/**
	 * 按发送日期分组任务,同一日期下不重复添加
	 */
	@SuppressWarnings("rawtypes")
	public void groupByDate(List list) {
		for (int i = 0; i < list.size(); i++) {
			TaskEntity task = (TaskEntity) list.get(i);
			// Tasks are keyed by calendar day: two tasks sent at 09:00 and 17:30 on the same day
			// format to the same key and share one list.
			long date = task.getSendTime();
			String taskDate = DateUtil.formatDate(new Date(date),
					"yyyy年MM月dd日");
			if (tasksByDate.containsKey(taskDate)) {
				List taskList = (List) tasksByDate.get(taskDate);
				// A task whose taskId is already in the day's list is skipped, so merging a page
				// again adds nothing twice.
				if (!containsTask(taskList, task))
					taskList.add(task);
			} else {
				List taskList = new ArrayList();
				taskList.add(task);
				logger.info("taskDate:" + taskDate);
				tasksByDate.put(taskDate, taskList);
			}
		}
	}

	/**
	 * Same reset as reload: clears every group and starts again from page 1.
	 */
	public void refresh(boolean refreshing) {
		tasksByDate.clear();
		pager = new Pager(pageSize);
		pager.setCurrentPage(1);
		loadTasks();
	}

	@SuppressWarnings("rawtypes")
	public boolean containsTask(List list, TaskEntity task) {
		boolean result = false;
		for (Object item : list) {
			TaskEntity itemTask = (TaskEntity) item;
			if (itemTask.getTaskId().equals(task.getTaskId()))
				result = true;
		}
		return result;
	}

	
	public void initHeader() {
		titleView = (TextView) findViewById(IdRes.tvTitle);
		headerLayout = (RelativeLayout) findViewById(IdRes.headerLayout);
		titleView.setText("任务列表");
		backButton = (ImageView) findViewById(IdRes.ivBack);
		backButton.setOnClickListener(new TaskBackClickListener(this));
		handler = new Handler();
		loadingIcon = (ImageView) findViewById(IdRes.loadingIcon);
		loadingLayout = (RelativeLayout) findViewById(IdRes.headerLeft);
		// The loading icon spins continuously, and the linear interpolator keeps the speed even
		// across each turn.
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				AnimIds.loadingRotate);
		operatingAnim.setInterpolator(new LinearInterpolator());
		loadingIcon.startAnimation(operatingAnim);
	}

	

	/**
	 * 加载下一页内容
	 */
	public void loadNextPage() {
		// Does nothing on the last page. With the current page at 2 and more pages left, page 3 is
		// requested and merged into the existing groups.
		if (pager.hasNextPage()) {
			pager.setCurrentPage(pager.getCurrentPage() + 1);
			loadTasks();
		}
	}

	/**
	 * 从第一页重新加载任务列表
	 */
	public void reload() {
		// Old groups are cleared before page 1 is fetched. itemList is left alone here and only
		// changes when buildTaskList runs.
		tasksByDate.clear();
		pager = new Pager(pageSize);
		pager.setCurrentPage(1);
		loadTasks();
	}

	/**
	 * 加载当前页的任务
	 */
	public void loadTasks() {
		try {
			// Without a network no request is sent and nothing is shown; any exception while
			// building the request is only logged.
			if (CallLauncher.checkNetwork(this)) {
				TaskApi taskApi = new TaskApi(requestQueue);
				taskApi.searchTasks(
						phoneNumber, pager.getCurrentPage(), pager.getPageSize(), refreshing, this, requestCallback, new TaskListErrorCallback(this));
			}
		} catch (Exception ex) {
			logger.error("获取考勤列表失败", ex);
		}
	}

	/**
	 * 把分组后的任务展开为列表项,每组前加一个日期项
	 */
	@SuppressWarnings("rawtypes")
	public void buildTaskList() {
		// Both lists are rebuilt from scratch out of tasksByDate on every call.
		groupList.clear();
		itemList.clear();
		for (Object key : tasksByDate.keySet()) {
			String taskDate = (String) key;
			List taskList = (List) tasksByDate.get(taskDate);
			TaskListEntity entity = new TaskListEntity();
			entity.taskDate = taskDate;
			entity.subList = taskList;
			groupList.add(entity);
			// A TaskEntity built from just the date string acts as the group header row. For keys
			// A (two tasks) and B (one task) this gives: A header, a1, a2, B header, b1.
			itemList.add(new TaskEntity(taskDate));
			itemList.addAll(taskList);
		}
	}

	/**
	 * 点击子页面的返回,刷新页面.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 with RESULT_OK is what TaskInfoActivity.finishWithResult sends back;
		// refurbish defaults to false when the extra is absent.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			boolean refurbish = data.getBooleanExtra("refurbish", false);
			if (refurbish) {
				refresh(refreshing);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.activityTask);
		requestQueue = RequestManager.getInstance(getApplicationContext())
				.getRequestQueue();
		logger = Logger.getLogger(TaskActivity.class);
		session = AppSettings.getSession(getApplicationContext());
		loadPhoneNumber();
		// loadPhoneNumber may already have called finish, and the rest of setup must not run then.
		if (isFinishing())
			return;
		initHeader();
		initListView();
		reload();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; repeated key events are ignored. False is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}
}
