/*
 * Validates the add-customer form and, only if it passes, disables the submit button and starts
 * CustomerSaveThread to save in the background.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * 保存客户监听类
 *
 */
class CustomerSaveClickListener implements View.OnClickListener {
	
	final CustomerAddActivity activity;
	
	CustomerSaveClickListener(final CustomerAddActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if(this.activity.validateInput()){
			// The button stays disabled until CustomerSaveHandler re-enables it, which blocks a
			// second submit while the save runs.
			this.activity.submitButton.setEnabled(false);
			this.activity.submitButton.setSelected(true);
			new CustomerSaveThread(this).start();
		}
	}
}
