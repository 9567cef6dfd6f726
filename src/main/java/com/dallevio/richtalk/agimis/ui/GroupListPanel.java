package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.GroupAdapter;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Panel that lists the locally saved groups and their terminals, read from preferences under the
 * key tempGroupsList. createView must run first, because it sets the activity, logger and request
 * queue that every other member uses.
 */
public class GroupListPanel {
	AuthInfoEntity authInfo;
	RequestQueue requestQueue;
	public View footerView;
	public TextView footerText;
	private LinearLayout rootView;
	public ProgressBar footerProgress;
	Activity activity;
	public GroupAdapter groupAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and not reassigned.
	 */
	public List groups = new ArrayList();
	public ExpandableListView groupListView;
	private boolean loading = false;
	Logger logger;
	private Button loadMoreButton;
	private View.OnClickListener footerClickListener = new GroupAddClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupItemLongClickListener(
			this);
	private ExpandableListView.OnChildClickListener childClickListener = new TerminalChildClickListener(
			this);
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new GroupExpandListener2(
			this);

	/**
	 * Null or empty input gives an empty list. On a parse error, the error is logged and the
	 * groups parsed so far are returned, which may be none.
	 */
	private List parseGroups(String groupJson) {
		List ret = new ArrayList();
		if (!StringUtils.isEmpty(groupJson))
			try {
				JSONArray jsonArray = new JSONArray(groupJson);
				if ((jsonArray != null) && (jsonArray.length() != 0))
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tempJsObject = jsonArray.getJSONObject(i);
						GroupEntity groupItem = new GroupEntity();
						groupItem.id = tempJsObject.optString("id");
						groupItem.isSync = tempJsObject.optBoolean("isSync");
						groupItem.name = tempJsObject.optString("name");
						JSONArray terminalJSarray = tempJsObject
								.optJSONArray("terminals");
						// A group without terminals is still kept, but its terminals field is not
						// assigned here.
						if ((terminalJSarray != null)
								&& (terminalJSarray.length() != 0)) {
							List terminals = new ArrayList();
							for (int j = 0; j < terminalJSarray.length(); j++) {
								JSONObject tmObj = terminalJSarray
										.getJSONObject(j);
								TerminalEntity terminal = new TerminalEntity(
										tmObj.optString("terminal"),
										tmObj.optString("userName"),
										tmObj.optString("groupId"));
								terminals.add(terminal);
							}
							groupItem.terminals = terminals;
							ret.add(groupItem);
						} else {
							ret.add(groupItem);
						}
					}
			} catch (Exception e) {
				logger.error("解析本地组josn数据出异常", e);
			}
		return ret;
	}

	private void initViews() {
		this.groupListView = ((ExpandableListView) this.rootView
				.findViewById(IdRes.groupList));
		// The adapter is built over the groups list itself, so in-place changes appear after
		// notifyDataSetChanged.
		this.groupAdapter = new GroupAdapter(1, this.groups, this.activity);
		this.groupListView.setOnChildClickListener(this.childClickListener);
		this.groupListView.setOnGroupExpandListener(this.groupExpandListener);
		this.groupListView.setOnItemLongClickListener(this.itemLongClickListener);
		this.footerView = this.activity.getLayoutInflater().inflate(LayoutIds.listFooter, null);
		this.footerText = ((TextView) this.footerView.findViewById(IdRes.footerText));
		this.footerProgress = ((ProgressBar) this.footerView
				.findViewById(IdRes.footerProgress));
		// Despite the field name, this is the add-group button, and it opens terminal selection.
		this.loadMoreButton = ((Button) rootView.findViewById(IdRes.addGroupButton));
		this.loadMoreButton.setOnClickListener(this.footerClickListener);
		// The footer is added before setAdapter because older Android versions throw when
		// addFooterView is called after an adapter is set.
		this.groupListView.addFooterView(this.footerView);
		this.groupListView.setAdapter(this.groupAdapter);
	}

	private void loadLocalGroups() {
		String groupsString = PreferenceStore.getInstance(this.activity)
				.getProperty("tempGroupsList");
		List tempGroups = null;
		if (!StringUtils.isEmpty(groupsString)) {
			tempGroups = parseGroups(groupsString);
		}
		// Only a non-empty parse replaces the list. Otherwise the current list stays, and the
		// footer reports no data.
		if ((tempGroups != null) && (tempGroups.size() > 0)) {
			this.groups.clear();
			this.groups.addAll(tempGroups);
			this.groupAdapter.notifyDataSetChanged();
			this.footerView.setVisibility(View.GONE);
		} else {
			this.footerText.setText("暂时无数据!");
			this.footerProgress.setVisibility(View.GONE);
		}
	}

	public LinearLayout createView(Activity activity, AuthInfoEntity authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
		rootView = (LinearLayout) LayoutInflater.from(activity).inflate(
				LayoutIds.groupListPanel, null);
		// The logger must be set before loadLocalGroups, because parseGroups logs through it.
		this.logger = Logger.getLogger(GroupListView.class);
		this.requestQueue = RequestManager.getInstance(
				activity.getApplicationContext()).getRequestQueue();
		// initViews must come before loadLocalGroups, because it creates the adapter and the
		// footer views that loading touches.
		initViews();
		loadLocalGroups();
		return rootView;
	}
}
