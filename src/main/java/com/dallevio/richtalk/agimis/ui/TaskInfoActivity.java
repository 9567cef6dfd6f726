/*
 * Shows one task's detail and lets the user either mark it finished or send a feedback choice with
 * a note. onCreate reads the terminal and task id from the launching intent and requests the
 * detail through TaskApi with TaskDetailLoadCallback. bindViews needs the task field set first,
 * because it picks the layout from the task state and then fills the views. finishTask opens a
 * confirm dialog, submitFinish and feedBackClick send their requests with the stored terminalId
 * and the task's id, and finishWithResult returns RESULT_OK to TaskActivity, asking it to reload
 * when refresh is true.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.FeedBackAdapter;
import com.dallevio.richtalk.agimis.net.TaskApi;
import com.dallevio.richtalk.agimis.domain.FeedBackEntity;
import com.dallevio.richtalk.agimis.domain.TaskEntity;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;

public class TaskInfoActivity extends Activity {
	/**
	 * Null until the detail has loaded; bindViews, fillTaskInfo, submitFinish and feedBackClick
	 * all read it.
	 */
	TaskEntity task;
	private TextView stateView;
	private TextView titleView;
	private TextView markView;
	private TextView contentView;
	private TextView headerTitle;
	private Button feedbackButton;
	private ImageView backButton;
	private RequestQueue requestQueue;
	private Logger logger;
	private ProgressDialog progressDialog;
	private EditText feedbackInput;
	private Spinner feedbackSpinner;
	private LinearLayout actionLayout;

	private ResponseListener finishCallback = new TaskInfoSubmitCallback(this);
	private ResponseListener feedbackCallback = new TaskFeedbackCallback(this);
	

	private ResponseListener loadCallback = new TaskDetailLoadCallback(this);
	private String taskId;
	/**
	 * Set in loadTask and reused by submitFinish and feedBackClick.
	 */
	private String terminalId;

	/**
	 * The intent only carries the result back; the refurbish extra is added only when refresh is
	 * true, and TaskActivity reads it with a default of false.
	 */
	void finishWithResult(boolean refresh) {
		Intent intent = new Intent(this, TaskActivity.class);
		if (refresh) {
			intent.putExtra("refurbish", true);
		}
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The progress dialog opens before the request. The no-network path in requestTask is where
	 * this code closes it.
	 */
	final void loadTask() {
		showProgress("正在为你获取任务详情,请稍等！");
		Intent intent = getIntent();
		terminalId = intent.getStringExtra("terminal");
		taskId = intent.getStringExtra("id");
		requestTask(terminalId, taskId);
	}

	final void bindViews() {
		// The layout is chosen before any findViewById. In the finished layout taskMark is read as
		// a TextView; in the other layout the same id is read as an EditText.
		if (task.getTaskState().equals("已完成"))
			setContentView(LayoutIds.activityTaskInfoFinished);
		else
			setContentView(LayoutIds.activityTaskInfo);
		titleView = (TextView) findViewById(IdRes.taskTitle);
		headerTitle = (TextView) findViewById(IdRes.tvTitle);

		headerTitle.setText("任务详情");
		backButton = (ImageView) findViewById(IdRes.ivBack);
		backButton.setOnClickListener(new TaskInfoBackListener(this));

		stateView = (TextView) findViewById(IdRes.taskState);
		contentView = (TextView) findViewById(IdRes.taskContent);

		// 完成
		if (task.getTaskState().equals("已完成")) {
			markView = (TextView) findViewById(IdRes.taskMark);
			markView.setText(task.getMark());
			contentView.setText(StringUtils.removeWhitespace(task
					.getTaskContent()));
			stateView
					.setText(StringUtils.removeWhitespace(task.getTaskState()));
			titleView
					.setText(StringUtils.removeWhitespace(task.getTaskTitle()));
		} else {
			feedbackInput = (EditText) findViewById(IdRes.taskMark);
			feedbackButton = (Button) findViewById(IdRes.btnFeedBack);
			actionLayout = (LinearLayout) findViewById(IdRes.feedBackLayout);
			feedbackSpinner = (Spinner) findViewById(IdRes.feedBackSpinner);
			if (task != null) {
				fillTaskInfo();
			} else {
				finishWithResult(false);
			}
		}
	}

	private void fillTaskInfo() {
		contentView.setText(StringUtils.removeWhitespace(task.getTaskContent()));
		stateView.setText(StringUtils.removeWhitespace(task.getTaskState()));
		titleView.setText(StringUtils.removeWhitespace(task.getTaskTitle()));
		feedbackButton.setEnabled(true);
		// A float item hides the spinner area and puts its first feedback option's name on the
		// button instead. Names longer than 6 characters become the first 5 plus "...", so an
		// 8-character name shows as 5 characters and "..."; a 6-character name is unchanged.
		if (task.getIsFloatItem() == 1) {
			actionLayout.setVisibility(View.GONE);
			if (task.getFeedBackList() != null && task.getFeedBackList().size() > 0) {				
				String buttonText = ((FeedBackEntity) task.getFeedBackList().get(0)).getFeedName();
				if (buttonText.length() > 6) {
					buttonText = buttonText.substring(0, 5) + "...";
				}
				feedbackButton.setText(buttonText);
			} else {
				feedbackButton.setVisibility(View.GONE);
			}
		} else {
			actionLayout.setVisibility(View.VISIBLE);
			bindFeedBacks();
		}

	}

	public void bindFeedBacks() {
		// A null feedback list is replaced with an empty one so the spinner adapter always gets a
		// list.
		if (task.getFeedBackList() == null)
			task.setFeedBackList(new ArrayList<FeedBackEntity>());
		FeedBackAdapter adapter = new FeedBackAdapter(TaskInfoActivity.this,
				task.getFeedBackList());
		feedbackSpinner.setAdapter(adapter);
	}

	/**
	 * Each call makes a new dialog and overwrites the field, so dismissProgress reaches only the
	 * most recent one.
	 */
	public void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void requestTask(String terminalId, String taskId) {
		try {
			// Without a network the activity closes at once and asks TaskActivity not to refresh.
			// No error listener is passed.
			if (CallLauncher.checkNetwork(this)) {
				TaskApi taskApi = new TaskApi(requestQueue);
				taskApi.fetchTaskDetail(terminalId, taskId, this,
						loadCallback, null);
			} else {
				dismissProgress();
				finishWithResult(false);
			}
		} catch (Exception ex) {
			logger.error("获取考勤列表失败", ex);
		}
	}

	public void showMessage(boolean success, String message) {
		if (success)
			CallLauncher.showShortToast(TaskInfoActivity.this, message);
		else
			CallLauncher.showShortToast(TaskInfoActivity.this, message);
	}

	public void submitFinish() {
		try {
			// Without a network nothing happens and no progress dialog is shown.
			if (CallLauncher.checkNetwork(this)) {
				showProgress("正在提交任务,请稍等！");
				TaskApi taskApi = new TaskApi(requestQueue);
				taskApi.finishTask(terminalId, task.getTaskId(), this,
						finishCallback, null);
			}
		} catch (Exception ex) {
			logger.error("完成任务操作失败", ex);
		}
	}

	public void dismissProgress() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	public void feedBackClick(View v) {
		try {
			if (CallLauncher.checkNetwork(this)) {
				showProgress("正在反馈任务,请稍等！");
				// The "-1" default is overwritten on both branches before anything is sent.
				String feedId = "-1";
				// A float item always uses the first feedback option, and other items use the
				// spinner's current selection; with no option there is nothing to send.
				if (task.getIsFloatItem() == 1) {
					if (task.getFeedBackList() == null
							|| task.getFeedBackList().size() < 1)
						return;
					else
						feedId = ((FeedBackEntity) task.getFeedBackList().get(0)).getFeedId();
				} else {
					FeedBackEntity feedBack = (FeedBackEntity) (feedbackSpinner
							.getSelectedItem());
					// With nothing selected in the spinner, the dialog is closed and no request is
					// sent.
					if (feedBack == null) {
						dismissProgress();
						return;
					}
					feedId = feedBack.getFeedId();
				}
				TaskApi taskApi = new TaskApi(requestQueue);
				// The text typed into feedbackInput goes along as the note for the chosen option.
				taskApi.submitTaskFeedback(terminalId, task.getTaskId(), feedId,
						feedbackInput.getText().toString(), this,
						feedbackCallback, null);
			}
		} catch (JSONException ex) {
			logger.error("任务反馈失败", ex);
		}
	}

	public void finishTask(View v) {
		// 点击完成显示提示对话框
		DialogHelper dialogHelper = new DialogHelper(this);
		// Only the confirm dialog is shown here; the submission is left to
		// TaskInfoDialogOkListener, and cancel has no listener.
		dialogHelper.showCustomConfirmDialog("提示", "完成", "取消", "你确定要完成任务吗！",
				new TaskInfoDialogOkListener(this), null);
	}

	public void onBackView(View v) {
		finishWithResult(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before any content view; setContentView runs later in
		// bindViews.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestQueue = RequestManager.getInstance(getApplicationContext())
				.getRequestQueue();
		// Log entries from this activity go to TaskActivity's logger.
		logger = Logger.getLogger(TaskActivity.class);
		loadTask();
	}
}
