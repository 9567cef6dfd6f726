/*
 * Long-press handler for the group list. Each row's item-name TextView carries its entity as a
 * tag. Only when that tag is a GroupEntity does it show a confirm dialog, whose positive button
 * runs GroupDeleteConfirmListener with this listener and the entity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupListPanel owner;

	GroupItemLongClickListener(GroupListPanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView textView = (TextView) view.findViewById(IdRes.itemName);
		// Rows without this view are ignored, so no dialog appears for them.
		if (textView != null) {
			Object objectEntity = textView.getTag();
			DialogHelper dialogHelper = new DialogHelper(owner.activity);
			if (objectEntity instanceof GroupEntity) {
				dialogHelper.showConfirmDialog("提示", "确定删除该本地群组？",
						new GroupDeleteConfirmListener(this, objectEntity), null);
			}
		}
		// Returning false reports the long press to the list view as not handled.
		return false;
	}
	
	
}
