/*
 * Shows the terminal's attendance records in a pull-to-refresh list, grouped by day. onCreate
 * reads the session for the terminal phone, builds the views and the list, and reloadAttendance
 * requests page 1 through AttendanceApi. The response and error listeners are built around this
 * activity. groupByDate merges a page of records into dataList, which maps a formatted day to that
 * day's records. buildSectionList flattens dataList into itemList, which the adapter shares, as a
 * date entry followed by that day's records. lookupAddresses fills the address text of visible
 * rows from addressCache or starts a geocode lookup.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dallevio.richtalk.agimis.AnimIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.AttendanceAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.Pager;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;
import com.dallevio.richtalk.agimis.domain.AttendanceListEntity;
import com.dallevio.richtalk.agimis.geocode.AddressLookup;
import com.dallevio.richtalk.agimis.net.AttendanceApi;
import com.dallevio.richtalk.agimis.widget.OnCompleteListener;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AttendanceActivity extends BaseActivity {
	private ImageView backView;
	private TextView mainTitle;
	ImageView refreshPic;
	RelativeLayout refreshLayout;
	RelativeLayout titleLayout;
	Handler handler;
	private Animation animation;
	PullToRefreshListView recordList;
	AttendanceAdapter listAdapter;
	int startItemIndex;
	int visibleCount;
	private SessionState auth;
	private RequestQueue mRequestQueue;
	String phone;
	Pager pager;
	/**
	 * Given to each new Pager, so every request asks for 6 records per page.
	 */
	private final int CONS_PAGE_SIZE = 6;
	/**
	 * Sent unchanged with every request; nothing here changes it.
	 */
	int startOffset = 0;
	private List sectionList = new ArrayList();
	List itemList = new ArrayList();
	/**
	 * LinkedHashMap keeps the day groups in the order they were first seen, which fixes the
	 * section order in the list.
	 */
	Map dataList = new LinkedHashMap();
	public ProgressDialog dialog;
	/**
	 * Keyed by record id and cleared on each reload, so addresses from a previous load are not
	 * shown again.
	 */
	public Map addressCache = new LinkedHashMap();
	/**
	 * Set to false when an address pass starts, and back to true on reload or when a next page is
	 * requested.
	 */
	boolean needQuery = true;
	private Logger logger;

	// =============================================================== //

	View bottomView;
	TextView bottomText;
	ProgressBar bottomProgressBar;
	int firstVisibleItem = 0;
	int loadState;

	// ================= 考勤详细信息的点击事件 ================= //
	private AdapterView.OnItemClickListener itemClickCheckIn = new AttendanceItemClickListener(
			this);

	// ================= 刷新的事件 ================= //
	private OnCompleteListener refreshListener = new DelayedRefreshCallback(this);

	// ================= 滚动条 ================= //
	private AbsListView.OnScrollListener scrollListener = new AttendanceScrollListener(
			this);

	// ================= 载入考勤列表 ================= //
	private ResponseListener responseListener = new AttendanceLoadListener(
			this);

	// ================= 为可见的考勤项查询地址 ================= //
	final void lookupAddresses(PullToRefreshListView listView, int start,
			int count) {
		// With an empty list nothing is done and needQuery keeps its value.
		if (itemList != null && itemList.size() != 0) {
			needQuery = false;
			for (int k = start; k < start + count; k++) {
				// List positions count the pull header at 0, so position k shows itemList[k - 1];
				// the header and the footer row are skipped.
				if (k >= 1 && k <= itemList.size()) {
					// With start 3 and count 2, positions 3 and 4 read itemList[2] and
					// itemList[3].
					AttendanceEntity record = (AttendanceEntity) itemList.get(k - 1);
					// Only entries with an empty attendanceDate get an address; the others are
					// skipped.
					if (StringUtils.isEmpty(record.attendanceDate)) {
						String addressTag = record.id;
						// Views are found by tag, so each row's address view must be tagged with
						// the record id and its progress bar with the id plus "pb".
						String progressTag = record.id + "pb";
						TextView addressView = (TextView) listView
								.findViewWithTag(addressTag);
						ProgressBar progressBar = (ProgressBar) listView
								.findViewWithTag(progressTag);

						// When either view is not currently found in the list, the row is left
						// untouched.
						if (null != addressView && progressBar != null) {
							// Invalid coordinates get a fixed not-found message instead of a
							// lookup.
							if (!DeviceUtils.isValidLocation(record.longitude,
									record.latitude)) {
								addressView.setText("抱歉，未能找到结果");
								progressBar.setVisibility(View.GONE);
							} else if (addressCache.containsKey(record.id)) {
								addressView.setText((CharSequence) addressCache
										.get(record.id));
								progressBar.setVisibility(View.GONE);
							} else {
								// 获取地址的
								GeoCoder mSearch = GeoCoder.newInstance();
								// A new GeoCoder instance is created for each uncached record and
								// passed with the views and the record to AddressLookup.
								new AddressLookup(this, mSearch, addressView, record,
										progressBar);
							}
						}
					}
				}
			}
		}
	}

	// ================= 构建ListView列表 ================= //
	private void createListView() {
		// The footer is inflated without a parent and stays hidden until shown elsewhere; it is
		// added before setAdapter, which older Android ListView versions require.
		bottomView = getLayoutInflater().inflate(LayoutIds.al, null);
		bottomText = (TextView) bottomView.findViewById(IdRes.aS);
		bottomProgressBar = (ProgressBar) bottomView.findViewById(IdRes.aT);
		bottomView.setVisibility(View.GONE);
		recordList = (PullToRefreshListView) findViewById(IdRes.bo);
		// The adapter holds itemList itself, so the clear-and-refill in buildSectionList changes
		// what the list shows once the adapter is notified.
		listAdapter = new AttendanceAdapter(itemList, this);
		recordList.addFooterView(bottomView);
		recordList.setAdapter(listAdapter);
		recordList.setOnItemClickListener(itemClickCheckIn);
		recordList.setRefreshListener(refreshListener);
		recordList.setOnScrollListener(scrollListener);
	}

	public void initViews() {
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.c);

		mainTitle = (TextView) findViewById(IdRes.ca);
		mainTitle.setText("考勤列表");
		backView = (ImageView) findViewById(IdRes.bZ);
		backView.setOnClickListener(new AttendanceBackListener(this));
		titleLayout = (RelativeLayout) findViewById(IdRes.aL);
		refreshPic = (ImageView) findViewById(IdRes.aH);
		refreshLayout = (RelativeLayout) findViewById(IdRes.bM);
		animation = AnimationUtils.loadAnimation(this, AnimIds.d);
		animation.setInterpolator(new LinearInterpolator());
		// The refresh icon's animation starts at once; the linear interpolator keeps its speed
		// constant.
		refreshPic.startAnimation(animation);
		handler = new Handler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 2 with RESULT_OK is handled, and only a true "refurbish" extra
		// triggers a reload.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			boolean deleted = intent.getBooleanExtra("refurbish", false);
			if (deleted) {
				// 刷新列表
				resetAndLoad(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// ======================================= 以下为功能上的代码 ======================================= //

	public void groupByDate(List records) {
		AttendanceEntity bean;

		// For example, two records on the same day with ids A and B end up under one key as [A,
		// B], and a repeated A is dropped by containsEntity.
		for (int s = 0; s < records.size(); s++) {
			bean = (AttendanceEntity) records.get(s);
			String groupTime = com.dallevio.richtalk.agimis.api.DateUtil.formatDate(
					bean.attTime, "yyyy年MM月dd日");
			if (dataList.containsKey(groupTime)) {
				List tempList = (List) dataList.get(groupTime);
				if (!containsEntity(tempList, bean)) {
					tempList.add(bean);
					continue;
				}
			} else {
				List dayRecords = new ArrayList();
				dayRecords.add(bean);
				dataList.put(groupTime, dayRecords);
				continue;
			}
		}
	}

	/**
	 * Clears the grouped data and cached addresses and restarts at page 1, so earlier pages are
	 * dropped.
	 */
	public void resetAndLoad(boolean isRefresh) {
		dataList.clear();
		addressCache.clear();
		needQuery = true;
		// A fresh Pager discards the earlier page position.
		pager = new Pager(CONS_PAGE_SIZE);
		pager.setCurrentPage(1);
		requestAttendance();
	}

	/**
	 * A linear scan comparing ids with equals; it does not stop at the first match, so it always
	 * walks the whole list.
	 */
	public boolean containsEntity(List records, AttendanceEntity bean) {
		boolean found = false;

		// 无重复才能加入
		Iterator iter = records.iterator();
		while (iter.hasNext()) {
			AttendanceEntity entity = (AttendanceEntity) iter.next();
			if (entity.id.equals(bean.id)) {
				found = true;
			}
		}

		return found;
	}

	/**
	 * Without a tel the activity finishes, and onCreate stops before any request.
	 */
	public void loadPhoneNumber() {
		// 载入终端号
		if (auth != null && auth.authInfo != null && !StringUtils.isEmpty(auth.authInfo.tel)) {
			phone = auth.authInfo.tel;
		} else {
			CallLauncher.showShortToast(this,
					"模块异常,无法获取授权信息");
			finish();
		}
	}

	public void requestAttendance() {
		try {
			// Nothing is sent when checkNetwork reports no network.
			if (!CallLauncher.checkNetwork(this)) {
				return;
			}
			AttendanceApi attendanceApi = new AttendanceApi(mRequestQueue);
			attendanceApi.fetchAttendancePage(this, phone,
					pager.getCurrentPage(), pager.getPageSize(), startOffset,
					responseListener, new AttendanceErrorListener(this));
		} catch (Exception e) {
			// Any exception while building or sending the request is logged, and the loading
			// dialog is dismissed.
			logger.error("获取考勤列表失败", e);
			dismissLoading();
		}
	}

	public void loadNextPage() {
		// When hasNextPage is false nothing is requested.
		if (pager.hasNextPage()) {
			pager.setCurrentPage(pager.getCurrentPage() + 1);
			needQuery = true;
			requestAttendance();
		}
	}

	public void reloadAttendance() {
		addressCache.clear();
		dataList.clear();
		needQuery = true;
		pager = new Pager(CONS_PAGE_SIZE);
		pager.setCurrentPage(1);
		requestAttendance();
	}

	public void dismissLoading() {
		// The public dialog field is not assigned in this class, so cancel is skipped while it is
		// null.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * For example, dataList {D1: [a, b], D2: [c]} yields two section entries and itemList [D1
	 * entry, a, b, D2 entry, c].
	 */
	public void buildSectionList() {
		AttendanceListEntity bean = null;
		sectionList.clear();
		itemList.clear();

		for (Iterator it = dataList.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();

			String dateKey = (String) entry.getKey();
			List dayRecords = (List) entry.getValue();

			bean = new AttendanceListEntity();
			bean.attendanceDate = dateKey;
			bean.subList = dayRecords;
			sectionList.add(bean);
			// ---------------------- //
			itemList.add(new AttendanceEntity(dateKey));
			itemList.addAll(dayRecords);
		}
	}

	// ====================================================================== //

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before any GeoCoder is created
		// in lookupAddresses.
		SDKInitializer.initialize(getApplicationContext());
		// The shared request queue from RequestManager is reused by every AttendanceApi built in
		// requestAttendance.
		mRequestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
		logger = Logger
				.getLogger(TaskActivity.class);
		auth = AppSettings
				.getSession(getApplicationContext());
		// Must run before the isFinishing check: a missing tel calls finish(), and the early
		// return then avoids building views and sending a request with no phone.
		loadPhoneNumber();
		if (isFinishing()) {
			return;
		}
		// 先加载外观、再加载结构
		initViews();
		createListView();
		reloadAttendance();
	}
}
