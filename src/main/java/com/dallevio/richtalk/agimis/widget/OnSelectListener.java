package com.dallevio.richtalk.agimis.widget;

/**
 * Callback that receives a chosen time as separate hour and minute values.
 */
public interface OnSelectListener {

	public void onValueChanged(int hour, int min);
	
	
}
