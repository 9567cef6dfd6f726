/*
 * Builds the local-groups panel. createView inflates the layout, initViews wires the expandable
 * list, its adapter, the footer and the listeners, and loadLocalGroups fills the groups list from
 * JSON saved in PreferenceStore under "tempGroupsList". The listener classes hold this panel and
 * read or change its fields directly, so groups, groupAdapter and the footer views are shared
 * state; deleting writes the list back under the same key. createView must run first, because it
 * sets activity, logger and rootView, which the other methods and listeners use.
 */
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
	 * This one list instance is handed to GroupAdapter. It is cleared and refilled in place rather
	 * than reassigned, so the adapter keeps working on the same list that the listeners edit.
	 */
	public List groups = new ArrayList();
	public ExpandableListView groupListView;
	private boolean loading = false;
	Logger logger;
	private Button addGroupButton;
	private View.OnClickListener addGroupListener = new GroupAddClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupItemLongClickListener(
			this);
	private ExpandableListView.OnChildClickListener childClickListener = new TerminalChildClickListener(
			this);
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new LocalGroupExpandListener(
			this);

	/**
	 * Turns the stored JSON array into GroupEntity objects, reading id, isSync and name, plus a
	 * terminals list only when the "terminals" array is present and non-empty. Any exception is
	 * logged and the groups parsed so far are returned, so bad data yields a partial or empty list
	 * instead of throwing. Because logger is used here, createView must have set it first.
	 */
	private List parseGroups(String groupJson) {
		List parsed = new ArrayList();
		if (!StringUtils.isEmpty(groupJson))
			try {
				JSONArray jsonArray = new JSONArray(groupJson);
				if ((jsonArray != null) && (jsonArray.length() != 0))
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject groupObject = jsonArray.getJSONObject(i);
						GroupEntity groupItem = new GroupEntity();
						// Example: [{"id":"1","name":"A"}] gives one group with id "1", name "A",
						// and isSync false, because optBoolean defaults to false; its terminals
						// field is not set.
						groupItem.id = groupObject.optString("id");
						groupItem.isSync = groupObject.optBoolean("isSync");
						groupItem.name = groupObject.optString("name");
						JSONArray terminalArray = groupObject
								.optJSONArray("terminals");
						if ((terminalArray != null)
								&& (terminalArray.length() != 0)) {
							List terminals = new ArrayList();
							for (int j = 0; j < terminalArray.length(); j++) {
								JSONObject terminalObject = terminalArray
										.getJSONObject(j);
								TerminalEntity terminal = new TerminalEntity(
										terminalObject.optString("terminal"),
										terminalObject.optString("userName"),
										terminalObject.optString("groupId"));
								terminals.add(terminal);
							}
							groupItem.terminals = terminals;
							parsed.add(groupItem);
						} else {
							parsed.add(groupItem);
						}
					}
			} catch (Exception e) {
				logger.error("解析本地组josn数据出异常", e);
			}
		return parsed;
	}

	/**
	 * Requires rootView and activity, which createView sets before calling it.
	 */
	private void initViews() {
		this.groupListView = ((ExpandableListView) this.rootView
				.findViewById(IdRes.groupList));
		this.groupAdapter = new GroupAdapter(1, this.groups, this.activity);
		this.groupListView.setOnChildClickListener(this.childClickListener);
		this.groupListView.setOnGroupExpandListener(this.groupExpandListener);
		this.groupListView.setOnItemLongClickListener(this.itemLongClickListener);
		this.footerView = this.activity.getLayoutInflater().inflate(LayoutIds.listFooter, null);
		this.footerText = ((TextView) this.footerView.findViewById(IdRes.footerText));
		this.footerProgress = ((ProgressBar) this.footerView
				.findViewById(IdRes.footerProgress));
		// The add-group button opens terminal selection.
		this.addGroupButton = ((Button) rootView.findViewById(IdRes.addGroupButton));
		this.addGroupButton.setOnClickListener(this.addGroupListener);
		// The footer is added before setAdapter is called; on older Android versions, adding a
		// footer after the adapter is set throws an exception.
		this.groupListView.addFooterView(this.footerView);
		this.groupListView.setAdapter(this.groupAdapter);
	}

	/**
	 * Replaces groups and hides the footer only when parsing yields at least one group. A missing,
	 * empty or unparsable value leaves groups unchanged and turns the footer into an empty-data
	 * message with its spinner hidden.
	 */
	private void loadLocalGroups() {
		String groupsString = PreferenceStore.getInstance(this.activity)
				.getProperty("tempGroupsList");
		List savedGroups = null;
		if (!StringUtils.isEmpty(groupsString)) {
			savedGroups = parseGroups(groupsString);
		}
		if ((savedGroups != null) && (savedGroups.size() > 0)) {
			this.groups.clear();
			this.groups.addAll(savedGroups);
			this.groupAdapter.notifyDataSetChanged();
			this.footerView.setVisibility(View.GONE);
		} else {
			this.footerText.setText("暂时无数据!");
			this.footerProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters here: initViews must run before loadLocalGroups, because loadLocalGroups uses
	 * groupAdapter and the footer views that initViews creates.
	 */
	public LinearLayout createView(Activity activity, AuthInfoEntity authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
		rootView = (LinearLayout) LayoutInflater.from(activity).inflate(
				LayoutIds.groupListPanel, null);
		this.logger = Logger.getLogger(GroupListView.class);
		this.requestQueue = RequestManager.getInstance(
				activity.getApplicationContext()).getRequestQueue();
		initViews();
		loadLocalGroups();
		return rootView;
	}
}
