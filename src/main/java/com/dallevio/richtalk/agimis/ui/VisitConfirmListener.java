/*
 * Validates the visit remark and, only if it passes, shows a confirmation dialog whose click is
 * handled by VisitDialogListener; an invalid remark shows no dialog.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.widget.DialogHelper;

/**
 * 客户拜访点击确定监听类
 *
 */
class VisitConfirmListener implements View.OnClickListener {
	
	final CustomerAddRecordlActivity activity;
	
	VisitConfirmListener(final CustomerAddRecordlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		//校验录入的数据
		boolean status = this.activity.validateRemark();
		if(status){
			new DialogHelper(activity).showConfirmDialog("客户拜访", 
					"确定要拜访客户吗？", 
					new VisitDialogListener(this), 
					null);
		}
	}
}
