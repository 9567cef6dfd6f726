/*
 * Shows one business trip taken from the launching intent: its subject, planned time, status text,
 * an action button named for the next step, and one inflated row per trip record. onCreate reads
 * the trip extra, sets the layout, binds views, then startLoading creates the
 * BusinessDetailHandler and starts a BusinessTripLoadThread. saveTravelRecord starts a
 * TravelRecordSaveThread on demand. showTrip fills every view from a BusinessTrip; statuses 0 to 3
 * choose the next action, and 4 or more hide all remark and action controls.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.domain.BusinessTripRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Activity - 出差详情
 */
public class BusinessDetailActivity extends BaseActivity {

	// 日志记录器
	Logger logger;
	// 出差详情
	BusinessTrip trip;
	// 出差标题
	private TextView subjectText;
	// 计划时间
	private TextView planTimeText;
	// 出差记录
	private LinearLayout recordContainer;
	// 出差记录列表
	private List records = new ArrayList();
	// 标题文本
	private TextView titleText;
	// 出差状态
	private TextView statusText;
	// 操作 按钮
	private Button actionButton;
	// 操作 按钮横条
	private RelativeLayout actionLayout;
	// 出差备注
	EditText remarkEdit;
	// 出差备注横条
	private LinearLayout remarkLayout;
	// 当前状态备注
	private TextView statusRemarkText;
	// 操作备注文字
	private TextView remarkLabel;
	// 消息提示框
	ProgressDialog progressDialog;
	// 消息处理器
	Handler handler;

	/**
	 * Created with this activity at field initialization and attached to the action button in
	 * bindViews.
	 */
	private View.OnClickListener clickListener = new BusinessLocationClickListener(this);

	/**
	 * 返回状态标签
	 * @param status
	 * @return 状态标签
	 */
	private String statusLabel(int status) {
		// Statuses outside 0–4 fall to default and keep the empty label, so a record with status 7
		// gets the bare title "详情".
		String label = "";
		// Maps 0 to not started, 1 to start, 2 to arrive, 3 to return and 4 to end.
		switch (status) {
		case 0:
			label = "未开始";
			break;
		case 1:
			label = "开始";
			break;
		case 2:
			label = "到达";
			break;
		case 3:
			label = "返回";
			break;
		case 4:
			label = "结束";
			break;
		default:
			break;
		}
		return label;
	}

	/**
	 * 初始化视图UI
	 */
	private void bindViews() {
		recordContainer = (LinearLayout) findViewById(IdRes.record_container);
		titleText = (TextView) findViewById(IdRes.title_text);
		titleText.setText(StringRes.business_detail_title);
		subjectText = (TextView) findViewById(IdRes.subject_text);
		planTimeText = (TextView) findViewById(IdRes.plan_time_text);
		statusRemarkText = (TextView) findViewById(IdRes.status_remark_text);
		statusText = (TextView) findViewById(IdRes.status_text);
		remarkLayout = (LinearLayout) findViewById(IdRes.remark_layout);
		remarkEdit = (EditText) findViewById(IdRes.action_remark_edit);
		remarkLabel = (TextView) findViewById(IdRes.action_remark_label);
		actionLayout = (RelativeLayout) findViewById(IdRes.action_layout);
		actionButton = (Button) findViewById(IdRes.action_button);
		actionButton.setOnClickListener(clickListener);
	}

	/**
	 * 显示出差详情
	 * @param trip 出差详情
	 */
	void showTrip(BusinessTrip trip) {
		subjectText.setText(trip.getSubject());
		planTimeText.setText(trip.getTimePlan());
		statusRemarkText.setText(trip.getCurrentStatusRemark());
		// The status text comes from BusinessTrip.getStatusInfo, not statusLabel; a null status
		// throws NullPointerException on intValue().
		statusText.setText(BusinessTrip.getStatusInfo(trip.getStatus().intValue()));
		LayoutInflater layoutInflater = getLayoutInflater();
		// The button names the step after the current one: status 0 shows "开始" (start), 1 arrive,
		// 2 return, 3 end; the label and remark hint follow the same step.
		switch (trip.getStatus()) {
		case 0:
			actionButton.setText("开始");
			remarkLabel.setText("开始备注：");
			remarkEdit.setHint("请填写\"开始\"操作备注");
			break;
		case 1:
			actionButton.setText("到达");
			remarkLabel.setText("到达备注：");
			remarkEdit.setHint("请填写\"到达\"操作备注");
			break;
		case 2:
			actionButton.setText("返回");
			remarkLabel.setText("返回备注：");
			remarkEdit.setHint("请填写\"返回\"操作备注");
			break;
		case 3:
			actionButton.setText("结束");
			remarkLabel.setText("结束备注：");
			remarkEdit.setHint("请填写\"结束\"操作备注");
			break;
		default:
			break;
		}
		// Status 4 or higher has no next step, so the remark and action controls are hidden.
		if (trip.getStatus().intValue() >= 4) {
			remarkLabel.setVisibility(View.GONE);
			remarkEdit.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
		}
		// The list is cleared before refilling, so it holds only this trip's records.
		records.clear();
		records.addAll(trip.getRecordList());
		// With no records the method returns here and adds no rows.
		if (records == null || records.size() == 0) {
			return;
		}
		if (trip.getStatus().intValue() >= 4) {
			remarkLabel.setVisibility(View.GONE);
			remarkEdit.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
		}
		// 显示出差记录
		for (Iterator iter = records.iterator(); iter.hasNext();) {
			BusinessTripRecord record = (BusinessTripRecord) iter.next();
			// Inflated with no parent, so each row is a standalone LinearLayout until addView puts
			// it into recordContainer.
			LinearLayout view = (LinearLayout) layoutInflater.inflate(LayoutIds.item_business_record, null);
			TextView recordTitle = (TextView) view.findViewById(IdRes.record_title);
			TextView recordTimeLabel = (TextView) view.findViewById(IdRes.record_time_label);
			TextView recordTime = (TextView) view.findViewById(IdRes.record_time);
			TextView recordLocationLabel = (TextView) view.findViewById(IdRes.record_location_label);
			TextView recordLocation = (TextView) view.findViewById(IdRes.record_location);
			TextView recordRemarkLabel = (TextView) view.findViewById(IdRes.record_remark_label);
			TextView recordRemark = (TextView) view.findViewById(IdRes.record_remark);

			// Every label pairs the record's status word with a suffix; status 2 gives "到达详情",
			// "到达时间：", "到达位置：" and "到达备注：".
			recordTitle.setText(statusLabel(record.getStatus().intValue()) + "详情");
			recordTimeLabel.setText(statusLabel(record.getStatus().intValue()) + "时间：");
			// Creation time is shown with seconds on a 24-hour clock.
			recordTime.setText(DateUtil.formatDate(record.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			recordLocationLabel.setText(statusLabel(record.getStatus().intValue()) + "位置：");
			recordLocation.setText(record.getLocationInfo());
			recordRemarkLabel.setText(statusLabel(record.getStatus().intValue()) + "备注：");
			recordRemark.setText(record.getRemark());
			recordContainer.addView(view);
		}
	}

	/**
	 * 开启出差任务加载线程
	 */
	private void startLoading() {
		// The handler is assigned before the thread starts, so the field is already set when the
		// thread runs.
		handler = new BusinessDetailHandler(this);
		new BusinessTripLoadThread(this).start();
	}

	/**
	 * 开启出差任务保存线程
	 */
	final void saveTravelRecord() {
		// Each call starts a separate thread.
		new TravelRecordSaveThread(this).start();
	}

	public void onBackView(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set; without a "bean" extra the trip is null, and an extra of
		// another type throws ClassCastException.
		trip = (BusinessTrip) getIntent().getSerializableExtra("bean");
		setContentView(LayoutIds.activity_business_detail);
		logger = Logger.getLogger(BusinessDetailActivity.class);
		bindViews();
		startLoading();
	}
}
