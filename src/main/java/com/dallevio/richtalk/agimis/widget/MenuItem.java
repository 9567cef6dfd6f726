/*
 * Holds a menu entry's title and icon. The drawable is loaded from the resource id once in the
 * constructor, and the id is kept too.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem {
	
	private CharSequence title;
	private Drawable icon;
	
	private int iconResId;

	public MenuItem(Context context, 
			CharSequence title,
			int resId) {
		this.title = title;
		this.iconResId = resId;
		// Resources.getDrawable throws NotFoundException if resId names no drawable.
		icon = context.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public CharSequence getTitle() {
		return title;
	}
	
	public int getIconResId() {
		return iconResId;
	}
}
