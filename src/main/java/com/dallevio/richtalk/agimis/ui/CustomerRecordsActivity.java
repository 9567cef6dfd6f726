/*
 * Lists recent visit records in a pull-to-refresh list with a footer, for the customer whose id
 * arrives as the "customerId" extra. onCreate reads the id, then calls initTitle, which also
 * builds the list, then loads page 1. loadRecords starts a CustomerRecordsLoadThread only when the
 * network check passes, handing it the page, action and handler. The scroll and pull-to-refresh
 * listeners are given this activity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.VisitRecordAdapter;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 查看客户访问情况
 */
public class CustomerRecordsActivity extends BaseActivity {

	private TextView titleView;
	PullToRefreshListView listView;
	VisitRecordAdapter adapter;
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
    Handler handler;
    int loadState;
    int loadedCount;
    /**
     * Null when the intent has no "customerId" extra.
     */
    String customerId;
    Logger logger;
    List records = new ArrayList();
    
    private void initTitle(){
    	titleView=(TextView)findViewById(IdRes.title_text);
    	titleView.setText("最近拜访记录");
    	// Because initTitle also builds the list, it has to run before startLoad asks for page 1.
    	initList();
    }
    
	final void loadRecords(int pageIndex, Handler handler, int action) {

		if (CallLauncher.checkNetwork(this)) {

			 new CustomerRecordsLoadThread(this,pageIndex, action,
					 handler).start();
		}
	}

	private void startLoad() {
		
		handler = createHandler();
		// The first load asks for page 1 with action 2, the same values CustomerActivity uses when
		// it reloads.
		loadRecords(1, handler, 2);
	}
    
    private void initList() {
		
		footerView = getLayoutInflater().inflate(LayoutIds.list_footer, null);
		footerText = (TextView) footerView.findViewById(IdRes.footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(IdRes.footer_progress);
		
		listView=(PullToRefreshListView)findViewById(IdRes.record_list);
		handler = createHandler();
		adapter = new VisitRecordAdapter(this, handler, records,LayoutIds.customer_record_item);
		listView.addFooterView(footerView);// 添加底部视图 必须在setAdapter前
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CustomerRecordsScrollListener(this));
		listView.setRefreshListener(new CustomerRecordsReloadListener(this));
	}
    
	/**
	 * 创建Handler
	 */
	private Handler createHandler() {
		return new CustomerRecordsHandler(this);
	}
    
    public void onBackView(View v)
    {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_customer_records);
       // Read before initTitle and startLoad, so it is set before any load thread starts.
       customerId=getIntent().getStringExtra("customerId");
       logger=Logger.getLogger(CustomerRecordsActivity.class);
        
       initTitle();
       startLoad();
    }
}
