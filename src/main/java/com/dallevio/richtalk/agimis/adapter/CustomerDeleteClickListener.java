/*
 * Handles a tap on a customer's delete area. It reads the "position,id" tag and, if the network
 * check passes, asks for confirmation before handing both values to DeleteConfirmListener.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.Context;
import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

class CustomerDeleteClickListener implements android.view.View.OnClickListener {
	final CustomerAdapter adapter;

	CustomerDeleteClickListener(CustomerAdapter owner) {
		adapter = owner;
	}

	public void onClick(View v) {
		String tag = (String) v.getTag();
		// An empty tag does nothing, and a failed network check shows nothing from here either.
		if (!StringUtils.isEmpty(tag)) {
			int position = Integer.valueOf(tag.split(",")[0]).intValue();
			String itemId = tag.split(",")[1];
			Context context = v.getContext();
			if (CallLauncher.checkNetwork(context)) {
				DialogHelper dialogHelper = new DialogHelper(context);
				dialogHelper.showConfirmDialog("提示", "确定要删除客户吗？",
						new DeleteConfirmListener(this, itemId, position), null);
			}
		}

	}
}
