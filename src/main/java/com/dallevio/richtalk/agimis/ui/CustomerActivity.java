/*
 * Shows a searchable, pull-to-refresh list of customers and records the device location before
 * work starts. onCreate reads the session, binds the search controls, and copies the session's
 * phone number and partition URL into AppState.terminalId and ServerApi.host. It then either
 * reuses a recent cached location from the session or starts a LocationTracker behind a progress
 * dialog, and finally builds the list and loads page 1. Each page load runs on a
 * CustomerListLoadThread that is given listHandler, and locationHandler is handed to the tracker.
 * The fields are package-private so the listener and handler classes in this package, which all
 * receive this activity, can reach them.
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
import com.dallevio.richtalk.agimis.adapter.CustomerAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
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
 * 客户管理
 */
public class CustomerActivity extends BaseActivity 
{
	ProgressBar progressBar;
    EditTextWithDel searchEditText;
	private Button searchButton;
	ProgressDialog progressDialog;
	PullToRefreshListView customerListView;
	CustomerAdapter customerAdapter;
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	Handler listHandler;
    int loadState;
    int loadedCount;
    private Logger logger;
    /**
     * Passed to CustomerAdapter in initList; assigning a new list to this field afterwards would
     * leave the adapter holding the old one.
     */
    List customers = new ArrayList();
	private SessionState session;
	private LocationTracker locationTask;

	/**
	 * 启动数据加载线程
	 */
	final void searchCustomers(String keyword, int pageIndex,
			Handler handler, int action) {

		// Nothing starts when CallLauncher.checkNetwork reports no network; otherwise keyword,
		// page index, action and handler go to the thread unchanged, and refreshList always passes
		// page 1 with action 2.
		if (CallLauncher.checkNetwork(this)) {
			new CustomerListLoadThread(this,
					pageIndex, keyword, action, handler).start();
		}
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {

		searchEditText = (EditTextWithDel) this
				.findViewById(IdRes.search_edit);
		progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
		searchButton = (Button) findViewById(IdRes.search_button);
		// The field initializers below run when the activity is constructed, so clickListener,
		// keyListener and searchListener already exist when onCreate reaches bindViews.
		searchButton.setOnClickListener(clickListener);
		searchEditText.setOnKeyListener(keyListener);
		searchEditText.setClearListener(searchListener);

	}

	private View.OnKeyListener keyListener = new CustomerSearchKeyListener(this);

	private Refreshable searchListener = new CustomerRefreshListener(this);
	
	private View.OnClickListener clickListener = new CustomerAddClickListener(this);

	/**
	 * 初始化工作端
	 */
	private void initTerminal() {
		
		// If the session, its auth info or its tel is missing or empty, a toast is shown and
		// neither AppState.terminalId nor ServerApi.host is set, so both keep whatever value they
		// had before.
		if (session == null|| session.authInfo == null
				|| StringUtils.isEmpty(session.authInfo.tel)) {
			CallLauncher.showShortToast(this, "模块异常,无法获取授权信息");
			return;
		}
		AppState.terminalId = session.authInfo.tel;
		ServerApi.host = AppSettings.getPartitionUrl(this);
	}

	 /**
     * 请求定位
     */
    private void requestLocation()
    {
        // A cached fix is reused only when it exists, DateUtil.isWithinSeconds accepts its time
        // against now with Constants.DEFAULT_PAGE_SIZE as the window, and it has a non-empty
        // description; otherwise a fresh fix is requested.
        if (session.location != null && DateUtil.isWithinSeconds(new Date(
                session.location.getLoctime()), new Date(),
                Constants.DEFAULT_PAGE_SIZE)
                && !StringUtils.isEmpty(session.location.getLocDesc()))
        {
            if (AppState.location == null)
                AppState.location = new MyLocationEntity();
            AppState.location = session.location;

            // Accepted locations, cached here or fresh in onLocationReceived, are appended to
            // AppState.items, never replaced in it.
            AppState.items.add(AppState.location);
            logger.info("终端号：" +AppState.terminalId+" "+ "位置="+AppState.location.getLocDesc()+"经纬度="+ AppState.location.getLongitude()+"||"+AppState.location.getLattitude());
        }
        else
        {
            // The dialog is indeterminate and cancelable; both onLocateFailed and
            // onLocationReceived cancel it.
            progressDialog.setMessage("正在获取位置信息，请稍等...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();

            locationTask =new LocationTracker(this,locationHandler);
        }
    }
    

    Handler locationHandler = new CustomerMessageHandler(this);

	/**
	 * 初始化列表
	 */
	private void initList() {
		
		// Inflated with a null parent, so the footer joins the list only through addFooterView
		// below.
		footerView = getLayoutInflater().inflate(LayoutIds.list_footer, null);
		footerText = (TextView) footerView.findViewById(IdRes.footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(IdRes.footer_progress);
		customerListView = (PullToRefreshListView) findViewById(IdRes.customer_list);
		
		// This one handler goes to the adapter, and refreshList also passes it to every load
		// thread it starts.
		listHandler = createListHandler();
		customerAdapter = new CustomerAdapter(this, listHandler, customers,
				LayoutIds.customer_list_item);
		customerListView.addFooterView(footerView);// 添加底部视图 必须在setAdapter前
		customerListView.setAdapter(customerAdapter);
		customerListView.setOnItemClickListener(new CustomerItemClickListener(this));
		customerListView.setOnScrollListener(new CustomerScrollListener(this));
		customerListView
					.setRefreshListener(new CustomerReloadListener(this));
	}

	/**
	 * 创建列表的Handler
	 */
	private Handler createListHandler() {
		
		return new CustomerListHandler(this);
	}
	
	/**
	 * 加载列表
	 * 
	 */
	private void refreshList() {

		// Reloads page 1 with whatever text is in the search box, so a reload keeps the current
		// filter; an empty box sends an empty keyword.
		searchCustomers(searchEditText.getText().toString(), 1,
				listHandler, 2);
	}    

    public void onLocateFailed()
    {
        CallLauncher.showShortToast(this, "获取定位失败");
        progressDialog.cancel();
    }

    public void onLocationReceived(Message msg)
    {
        // Cancelled before the result is read, so the dialog closes even when the fix turns out to
        // have no address.
        progressDialog.cancel();

        BDLocation location =(BDLocation)msg.obj;
        Coordinate coord = CoordinateConverter2.bd09ToWgs84(location.getLatitude(),location.getLongitude());
        
        // The converted coordinates are kept only when the fix has an address string; otherwise
        // they are dropped and AppState.location keeps its previous value.
        if (!StringUtils.isEmpty(location.getAddrStr()))
        {
            AppState.location = new MyLocationEntity();
            AppState.location.setLocDesc(location.getAddrStr());
            AppState.location.setLongitude(coord.getLongitude());
            AppState.location.setLattitude(coord.getLatitude());
            // Stored as milliseconds, the same form requestLocation passes to new Date when it
            // checks a cached session location.
            AppState.location.setLoctime(DateUtil.parseDateTimeToMillis(location.getTime()));
            AppState.items.add(AppState.location);
            logger.info("终端号：" +AppState.terminalId+" "+ "位置="+AppState.location.getLocDesc()+"经纬度="+ AppState.location.getLongitude()+"||"+AppState.location.getLattitude());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 triggers a reload from page 1; any other result leaves the list
        // unchanged.
        if(resultCode==1000){
            refreshList();
        }
    }

	public void onBackView(View v) {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_customer);
		logger=Logger.getLogger(BusinessActivity.class);
        session = AppSettings.getSession(this.getApplicationContext());
	
        // Created before bindViews and requestLocation, because requestLocation may show it
        // straight away.
        progressDialog = new ProgressDialog(this);
		bindViews();
		
		initTerminal();
		requestLocation();
		
		// initList must run before refreshList, because refreshList passes listHandler, which
		// initList creates.
		initList();		
        refreshList();

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	finish();
      }
        // Only Back is consumed; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
