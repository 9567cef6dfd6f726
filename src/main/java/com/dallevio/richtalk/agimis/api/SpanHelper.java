/*
 * Wraps text in a SpannableString that colors characters from start up to, but not including, end;
 * Color.parseColor throws IllegalArgumentException on an unrecognised color string.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanHelper {
	
	public SpannableString createColorSpan(Context context, String text, int start, int end, String color) {
    	SpannableString span = new SpannableString(text);
    	span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	return span;
    }
}
