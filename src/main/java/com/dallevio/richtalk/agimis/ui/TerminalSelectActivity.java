/*
 * Lets the user search for and pick group terminals in an expandable list. onCreate sets the
 * layout, then initViews wires the search box, list, footer and buttons, and loadTerminals sends
 * the first query. Each query uses the session's phone number and the current search text, and
 * TerminalSelectGroupsCallback and TerminalSelectErrorListener receive the response. Search keys,
 * clearing, group expansion and the two buttons are each handled by separate listener classes
 * built with this activity. groupList is the list given to TerminalExpandableAdapter.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.TerminalExpandableAdapter;
import com.dallevio.richtalk.agimis.net.GroupRelsApi;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.widget.EditTextWithDel;
import com.dallevio.richtalk.agimis.widget.Refreshable;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TerminalSelectActivity extends BaseActivity {
	
	private Button closeButton;
	private Button confirmButton;
	
	RequestQueue requestQueue;
	Logger logger;
	
	ExpandableListView terminalListView;
	
	List groupList = new ArrayList();
	int pendingLoads = 0;
	public TerminalExpandableAdapter groupAdapter;
	boolean loading = false;
	
	private ImageView searchIcon;
	EditTextWithDel searchInput;
	
	ProgressBar loadingBar;
	
	
	View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	
	private 	ExpandableListView.OnGroupExpandListener groupExpandListener = new TerminalSelectExpandListener(this);
	
	
	private ResponseListener loadCallback = new TerminalSelectGroupsCallback(this);
	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	private Refreshable clearListener = new TerminalSearchClearListener(this);
	
	
	private void initViews(){
		// Focus goes to the search icon, so the search field does not start out focused.
		searchIcon = (ImageView)findViewById(IdRes.searchIcon);
		searchIcon.setFocusable(true);
		searchIcon.setFocusableInTouchMode(true);
		searchIcon.requestFocus();
		searchIcon.requestFocusFromTouch();
		
		searchInput = (EditTextWithDel)findViewById(IdRes.searchInput);
		searchInput.setOnKeyListener(keyListener);
		searchInput.setClearListener(clearListener);
		
		terminalListView = (ExpandableListView)findViewById(IdRes.terminalList);
		groupAdapter = new TerminalExpandableAdapter(groupList, this);
		terminalListView.setOnGroupExpandListener(groupExpandListener);
		loadingBar = (ProgressBar)findViewById(IdRes.loadingBar);
		
		footerView = getLayoutInflater().inflate(LayoutIds.listFooter,null);
		footerText = (TextView)footerView.findViewById(IdRes.footerText);
		footerProgress = (ProgressBar)footerView.findViewById(IdRes.footerProgress);
		
		// The footer is added before setAdapter, because older list views reject footers added
		// after an adapter is set.
		terminalListView.addFooterView(footerView);
		terminalListView.setAdapter(groupAdapter);
		
		closeButton = (Button)findViewById(IdRes.btnClose);
		confirmButton = (Button)findViewById(IdRes.btnConfirm);
		
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		confirmButton.setOnClickListener(new ConfirmMembersClickListener(this));
	}
	
	/**
	 * The search text is read at call time and sent as-is, even when empty. Any exception,
	 * including one from a missing auth info, is logged and shown as a toast.
	 */
	final void loadTerminals(){
		GroupRelsApi groupRelsApi = new GroupRelsApi(requestQueue);
		try{
			groupRelsApi.queryGroupTerminals(AppSettings.getAuthInfo(this).tel,searchInput.getText().toString(), this, loadCallback,new TerminalSelectErrorListener(this));
		}catch(Exception ex){
			logger.error("获取群组终端数据异常", ex);
			CallLauncher.showShortToast(this, "获取群组终端数据异常!");
		}
	}
	
	public void onBackView(View v){
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		this.setContentView(LayoutIds.activityTerminalSelect);
		logger = Logger.getLogger(TerminalSelectActivity.class);
		requestQueue =RequestManager.getInstance(getApplicationContext()).getRequestQueue();
		initViews();
		// Runs after initViews, because the query reads searchInput.
		loadTerminals();
	}	
}
