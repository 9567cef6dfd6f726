/*
 * On click, opens the visit records list for the record screen's customer, passing only its id;
 * customer must be set before any click.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.Navigator;

class CustomerVisitListener implements View.OnClickListener {
	
	final CustomerAddRecordlActivity activity;
	
	CustomerVisitListener(final CustomerAddRecordlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Navigator.startCustomerRecords(this.activity, this.activity.customer.getId());
	}
}
