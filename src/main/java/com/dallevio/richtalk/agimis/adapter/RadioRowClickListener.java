/*
 * Lets a tap anywhere on a dispatch row select that row's RadioButton, which is given at
 * construction together with the owning DispatchAdapter. setChecked(true) never unchecks, so
 * repeated taps keep the same row selected.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.RadioButton;

class RadioRowClickListener implements View.OnClickListener {

	final DispatchAdapter adapter;
	private final RadioButton radio;

	RadioRowClickListener(DispatchAdapter owner, RadioButton radio) {
		this.adapter = owner;
		this.radio = radio;
	}

	/**
	 * A tap on the row checks its radio, which DispatchCheckListener turns into the selection.
	 * Rows without a bound number have their radio hidden and stay unselectable.
	 */
	public void onClick(View v) {
		if (radio.getVisibility() == View.VISIBLE) {
			radio.setChecked(true);
		}
	}
}
