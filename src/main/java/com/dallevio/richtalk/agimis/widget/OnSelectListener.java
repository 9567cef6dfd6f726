package com.dallevio.richtalk.agimis.widget;

/**
 * Callback that receives a measured size as separate width and height values.
 */
public interface OnSelectListener {

	public void onValueChanged(int width, int height);
	
	
}
