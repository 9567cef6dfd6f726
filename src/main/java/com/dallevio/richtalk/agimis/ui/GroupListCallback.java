/*
 * Receives the group list response for GroupListView. On success it replaces the shown groups and
 * hides the loading indicators. When a search asked for it, it expands every group once, and it
 * then stores the groups through saveGroups.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.GroupList;

class GroupListCallback implements ResponseListener {
	final GroupListView parent;
	GroupListCallback(GroupListView parent) {
		this.parent=parent;
	}
	/**
	 * Any code other than 1 only shows a toast and keeps the shown groups. Either way requestCount
	 * is cleared, so the next refresh loads again.
	 */
	public void onGroupListLoaded(GroupList groupList) {
		if (groupList.code != ServerApi.successCode) {
			CallLauncher.showShortToast(parent.activity,
					"获取群组终端数据异常!");
		} else {
			parent.groups.clear();
			parent.groups.addAll(groupList.groups);
			parent.adapter.notifyDataSetChanged();
			// A successful but empty result keeps the footer visible with a no-data message
			// instead of hiding it.
			if (parent.groups != null && parent.groups.size() > 0) {
				parent.footerView.setVisibility(View.GONE);
				parent.loadingBar.setVisibility(View.GONE);
				if (parent.expandOnLoad) {
					// The flag is cleared before expanding, so only the first load after a named
					// search opens all groups.
					parent.expandOnLoad = false;
					for (int i = 0; i < parent.groups.size(); i++) {
						parent.listView.expandGroup(i);
					}
				}
				parent.saveGroups(parent.groups);
			} else {
				parent.footerView.setVisibility(View.VISIBLE);
				parent.footerText.setText("暂时无数据！");
				parent.footerProgress.setVisibility(View.GONE);
			}
		}
		parent.requestCount = 0;
	}

	@Override
	public void onResponse(Object result) {
		GroupList groupList = (GroupList) result;
		onGroupListLoaded(groupList);
	}
}
