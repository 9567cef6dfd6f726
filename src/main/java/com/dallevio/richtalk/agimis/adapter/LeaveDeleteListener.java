/*
 * Handles a tap on a leave's delete control. It reads the row position and the leave id from the
 * tag that LeaveAdapter set. When the network check passes, it shows a confirmation dialog that
 * hands both values to LeaveDeleteConfirmListener.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

class LeaveDeleteListener implements View.OnClickListener {
	final LeaveAdapter leaveAdapter;

	LeaveDeleteListener(LeaveAdapter leaveAdapter) {
		this.leaveAdapter = leaveAdapter;
	}

	@Override
	public void onClick(View v) {
		// 标签格式: "位置,请假条ID"
		String tag = (String) v.getTag();
		int position = 0;
		String leaveId="";
		if(!StringUtils.isEmpty(tag)){
            position = Integer.valueOf(tag.split(",")[0]);
            leaveId = tag.split(",")[1];
        }else{
        	// An empty tag means no leave is attached to the view, so the tap does nothing.
        	return;
        }
		if (CallLauncher.checkNetwork(v.getContext())) {
			DialogHelper dialogHelper = new DialogHelper(v.getContext());
			dialogHelper.showConfirmDialog("提示", "确定要删除该请假条吗？",
                new LeaveDeleteConfirmListener(this, leaveId,position), null);
		}
	}
}
