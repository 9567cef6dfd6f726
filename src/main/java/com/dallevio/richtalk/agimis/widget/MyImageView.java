/*
 * ImageView that reports its measured width and height to an OnSelectListener through
 * onValueChanged after every measure pass.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private OnSelectListener measureListener;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    }


	public void setMeasureListener(OnSelectListener listener) {
		this.measureListener = listener;
	}


	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The listener is optional; without one, measuring works as in a plain ImageView.
		if (this.measureListener != null) {
			this.measureListener.onValueChanged(getMeasuredWidth(), getMeasuredHeight());
		}

	}


}
