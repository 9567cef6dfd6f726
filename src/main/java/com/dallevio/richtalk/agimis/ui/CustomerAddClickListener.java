/*
 * On click, opens the add-customer screen, passing 1000, the same value CustomerSaveHandler sets
 * as the result after a successful save.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.Navigator;

class CustomerAddClickListener implements View.OnClickListener {
	
	final CustomerActivity activity;
	
	CustomerAddClickListener(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Navigator.startCustomerAdd(this.activity, 1000);
	}
}
