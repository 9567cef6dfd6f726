/*
 * On tap, asks the BusinessActivity to request a location, then opens the add-trip screen with
 * request code 1001.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.Navigator;

class BusinessAddTripListener implements View.OnClickListener {
	private final BusinessActivity activity;

	BusinessAddTripListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}
	@Override
	public void onClick(View v) {
		this.activity.requestLocation();
		Navigator.startBusinessAdd(this.activity, 1001);
	}
}
