/*
 * Opens the detail screen for a tapped trip row. It reads the BusinessTrip stored as the tag of
 * the row's trip_item_text view instead of looking the trip up by position.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Navigator;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;

class BusinessItemClickListener implements AdapterView.OnItemClickListener {
	private final BusinessActivity activity;

	BusinessItemClickListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tv = (TextView) view.findViewById(IdRes.trip_item_text);
		// Rows without that text view, or without a trip in its tag, are ignored, so the tap does
		// nothing.
		if (tv != null) {
			BusinessTrip trip = (BusinessTrip) tv.getTag();
			if (trip != null) {
				// Uses request code 1001, the same one the add-trip screen uses.
				Navigator.startBusinessDetail(this.activity, trip, 1001);
			}
		}
	}
}
