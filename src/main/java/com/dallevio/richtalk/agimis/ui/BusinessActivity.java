/*
 * Shows the business trip search screen. onCreate copies the session's tel and partition URL into
 * shared state, obtains a location, builds the result list, then searches page 1 with the current
 * keyword. Each search runs on a BusinessTripListThread that reports through the Handler passed to
 * it. The location comes either from a recent fix cached in the session or from a LocationTracker
 * that reports through locationHandler, with onLocationReceived and onLocationFailed as the two
 * outcomes. AppState carries terminalId, location and the items history that this screen writes.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.adapter.TripListAdapter;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;
import com.dallevio.richtalk.agimis.location.LocationTracker;
import com.dallevio.richtalk.agimis.widget.EditTextWithDel;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;
import com.dallevio.richtalk.agimis.widget.Refreshable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @ClassName: BusinessActivity
 * @Description: 商务同行查询界面
 * 
 */
public class BusinessActivity extends BaseActivity {
	private Button addButton;
	EditTextWithDel keyText;
	ProgressBar loadingBar;
	PullToRefreshListView listView;
	TripListAdapter tripListAdapter;
	int loadState;
	int loadedCount;
	Logger logger;
	private ProgressDialog progressDialog;
	private SessionState auth;
	private LocationTracker mLocationClient;
	Handler handler;
	/**
	 * Created during field initialisation, so it exists before requestLocation hands it to
	 * LocationTracker.
	 */
	Handler locationHandler = new BusinessHandler(this);
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	List resultList = new ArrayList();
	private View.OnKeyListener keyListener = new BusinessSearchKeyListener(this);
	private Refreshable clearListener = new BusinessClearListener(this);
	private View.OnClickListener addTripListener = new BusinessAddTripListener(this);

	/**
	 * @Title: doSearch
	 * @Description: 执行搜索
	 * @param name 搜索关键字
	 * @param page 请求的页码
	 */
	final void doSearch(String name, int page, Handler handler, int which) {
		// With no network no thread is started, and the handler gets no message.
		if (CallLauncher.checkNetwork(this)) {
			new BusinessTripListThread(
					this, page, name, which, handler).start();
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化结构
	 * 
	 */
	private void initViews() {
		keyText = (EditTextWithDel) findViewById(IdRes.ab);
		loadingBar = (ProgressBar) findViewById(IdRes.bE);
		addButton = (Button) findViewById(IdRes.h);
		addButton.setOnClickListener(addTripListener);
		keyText.setOnKeyListener(keyListener);
		keyText.setClearListener(clearListener);
	}

	private void applyAuthInfo() {
		// With missing auth only a toast is shown; AppState.terminalId and ServerApi.host keep
		// their previous values and onCreate continues.
		if (auth == null || auth.authInfo == null
				|| StringUtils.isEmpty(auth.authInfo.tel)) {
			CallLauncher.showShortToast(this,
					"模块异常,无法获取授权信息");
		} else {
			AppState.terminalId = auth.authInfo.tel;
			ServerApi.host = AppSettings.getPartitionUrl(this);
		}
	}

	final void requestLocation() {
		// The cached fix is used only if its time is within Constants.DEFAULT_PAGE_SIZE seconds of
		// now and it has a description; otherwise a fresh fix is requested.
		if (auth != null && auth.location != null
				&& DateUtil.isWithinSeconds(new Date(
						auth.location.getLoctime()), new Date(),
						Constants.DEFAULT_PAGE_SIZE)
				&& !StringUtils.isEmpty(auth.location.getLocDesc())) {
			if (AppState.location == null) {
				AppState.location = new MyLocationEntity();
			}
			AppState.location = auth.location;
			// Each accepted fix is appended to AppState.items, so the history grows every time
			// this screen gets a location.
			AppState.items.add(AppState.location); // 保存记录
			logger.info("终端号：" + AppState.terminalId + " 位置="
					+ AppState.location.getLocDesc() + "经纬度="
					+ AppState.location.getLongitude() + "||"
					+ AppState.location.getLattitude());
		} else {
			// progressDialog must already exist; onCreate creates it before calling
			// requestLocation.
			progressDialog.setMessage("正在获取位置信息，请稍等...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			// The location result is delivered through locationHandler.
			mLocationClient = new LocationTracker(this, locationHandler);
		}
	}

	/**
	 * @Title: createListView
	 * @Description: 初始化搜索记录的查询结果lIst
	 * 
	 */
	private void createListView() {
		footerView = getLayoutInflater().inflate(LayoutIds.al, null);
		footerText = (TextView) footerView.findViewById(IdRes.aS);
		footerProgress = (ProgressBar) footerView.findViewById(IdRes.aT);
		listView = (PullToRefreshListView) findViewById(IdRes.bp);
		// The handler is created before the adapter, which receives it, and before performSearch
		// uses it.
		handler = createResultHandler();
		tripListAdapter = new TripListAdapter(this, handler, resultList,
				LayoutIds.H);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(tripListAdapter);
		listView.setOnItemClickListener(new BusinessItemClickListener(this));
		listView.setOnScrollListener(new BusinessScrollListener(this));
		listView.setRefreshListener(new BusinessReloadListener(this));
	}

	/**
	 * 创建搜索同行的Handler
	 * 
	 * @return
	 */
	private Handler createResultHandler() {
		return new BusinessTripListHandler(this);
	}

	private void performSearch() {
		// Always requests page 1 with the typed text and passes 2 as the thread's which argument.
		doSearch(keyText.getText().toString(), 1, handler, 2);
	}

	public void onLocationFailed() {
		CallLauncher.showShortToast(this, "获取定位失败");
		progressDialog.cancel();
	}

	public void onLocationReceived(Message msg) {
		progressDialog.cancel();
		BDLocation bdLocation = (BDLocation) msg.obj;
		// The stored longitude and latitude come from the converted coordinate, not directly from
		// the BDLocation values.
		Coordinate coordinate = CoordinateConverter2.bd09ToWgs84(
				bdLocation.getLatitude(), bdLocation.getLongitude());
		// Without an address string the fix is discarded and AppState.location keeps its previous
		// value.
		if (!StringUtils.isEmpty(bdLocation.getAddrStr())) {
			// 赋值给位置
			AppState.location = new MyLocationEntity();
			AppState.location.setLocDesc(bdLocation.getAddrStr());
			AppState.location.setLongitude(coordinate.getLongitude());
			AppState.location.setLattitude(coordinate.getLatitude());
			// The BDLocation time string is parsed into milliseconds, the form getLoctime supplies
			// to the freshness check in requestLocation.
			AppState.location.setLoctime(DateUtil
					.parseDateTimeToMillis(bdLocation.getTime()));
			AppState.items.add(AppState.location); // 保存记录
			logger.info("终端号：" + AppState.terminalId + " 位置="
					+ AppState.location.getLocDesc() + "经纬度="
					+ AppState.location.getLongitude() + "||"
					+ AppState.location.getLattitude());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Result codes 1000 and 1001 rerun the search whatever the request code; any other result
		// changes nothing.
		if (resultCode == 1001 || resultCode == 1000) {
			performSearch();
		}
	}

	/**
	 * @Title: onBackView
	 * @Description: 返回上一页面
	 */
	public void onBackView(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.d);
		logger = Logger.getLogger(BusinessActivity.class);
		auth = AppSettings.getSession(getApplicationContext());
		progressDialog = new ProgressDialog(this);
		initViews();
		// applyAuthInfo sets terminalId and the host before the location log and the first search;
		// createListView must run before performSearch so that handler is set.
		applyAuthInfo();
		requestLocation();
		createListView();
		performSearch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Only Back is consumed; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
