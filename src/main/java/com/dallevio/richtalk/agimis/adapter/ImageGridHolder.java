/*
 * Caches a grid cell's image view and check box.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.CheckBox;

import com.dallevio.richtalk.agimis.widget.MyImageView;

public class ImageGridHolder {
	public MyImageView image;
	public CheckBox checkBox;
}
