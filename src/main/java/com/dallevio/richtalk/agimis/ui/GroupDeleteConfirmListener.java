/*
 * Positive-button handler of the delete dialog: it removes one group from the panel's shared
 * groups list, saves the remaining list as JSON under "tempGroupsList" in PreferenceStore and
 * refreshes the adapter. When the list becomes empty, it shows the footer with an empty-data
 * message and hides its spinner.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.api.PreferenceStore;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {

	  private final Object item;
	final GroupItemLongClickListener owner;

	GroupDeleteConfirmListener(GroupItemLongClickListener groupItemLongClickListener,
			Object objectEntity) {
		this.owner = groupItemLongClickListener;
		this.item = objectEntity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		owner.owner.groups.remove(this.item);
		// Saving right after the removal keeps the stored JSON in step with the list that
		// loadLocalGroups reads back the next time the panel is created.
		PreferenceStore.getInstance(owner.owner.activity).put(
				"tempGroupsList", JSON.toJSONString(owner.owner.groups));
		owner.owner.groupAdapter.notifyDataSetChanged();
		if (owner.owner.groups.size() == 0) {
			owner.owner.footerView.setVisibility(View.VISIBLE);
			owner.owner.footerText.setText("暂时无数据！");
			owner.owner.footerProgress.setVisibility(View.GONE);
		}
	}
}
