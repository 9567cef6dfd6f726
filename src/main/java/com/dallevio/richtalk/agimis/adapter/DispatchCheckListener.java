/*
 * Records the checked entry's number and English name as the adapter's selection, then rebinds the
 * list so the other radios uncheck.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.CompoundButton;

import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.DispEntity;

class DispatchCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final DispEntity entity;
	final DispatchAdapter adapter;

	DispatchCheckListener(DispatchAdapter owner, DispEntity bean) {
		this.adapter = owner;
		entity = bean;
	}

	public void onCheckedChanged(CompoundButton radio, boolean isCheck) {
		// Unchecking, or an entry without a number, changes nothing; only another check replaces
		// the selection.
		if (!StringUtils.isEmpty(entity.bindTelNum)) {
			if (isCheck) {
				adapter.selectedTelNum = entity.bindTelNum;
				adapter.selectedEnName = entity.enname;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
