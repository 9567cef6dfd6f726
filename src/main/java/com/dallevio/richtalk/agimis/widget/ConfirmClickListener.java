/*
 * Checks the group name typed into the owning edit dialog and, when it is present, returns it with
 * the chosen terminals to the activity's caller.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.ui.TerminalSelectActivity;

class ConfirmClickListener implements View.OnClickListener {
	final EditDialog owner;
	
	ConfirmClickListener(EditDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(View v) {
		// An empty name only shows a toast saying the temporary group name cannot be empty, and
		// the dialog stays open.
		if (StringUtils.isEmpty(owner.inputText.getText().toString())) {
			CallLauncher.showShortToast(owner.activity, "临时组名称不能为空!");
		} else {
			owner.dismiss();
		
			Intent data = new Intent();
			data.putExtra("groupName", owner.inputText.getText().toString());
			// The activity must be a TerminalSelectActivity or this cast throws; the selected
			// terminals are sent as a fastjson string.
			data.putExtra("selectedTerminals", JSON.toJSONString(((TerminalSelectActivity)owner.activity).groupAdapter.selectedTerminals));
			// The result code is 1, not RESULT_OK, so the caller must check for 1.
			owner.activity.setResult(1, data);
			// 关闭Activity
			owner.activity.finish();
		}
	}
}
