/*
 * Handles the submit click on the add-trip screen: once the activity's input check passes, it
 * disables the submit button and starts a background save thread with the clicked view's context.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.View;

/**
 * @Description: 添加差旅事件监听器
 * @ClassName BusinessAddClickListener
 */
class BusinessAddClickListener implements View.OnClickListener {
	final BusinessAddActivity activity;

	BusinessAddClickListener(BusinessAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		if (activity.validateInput()) {
			// Disabling first means repeated taps cannot start a second save; BusinessAddHandler
			// turns it back on for both result codes.
			activity.submitButton.setEnabled(false);
			new BusinessTripSaveThread(this, context).start();
		}
	}
}
