/*
 * Builds and shows two-button confirmation dialogs. The title and message go into an inflated
 * confirm_dialog layout, and the button labels are colored spans from SpanHelper. Both methods
 * overwrite the dialog field with the newly created dialog, so only the latest one stays
 * referenced.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.SpanHelper;

public class DialogHelper {
	
	private Context context;
	private AlertDialog dialog;
	private SpanHelper styler;
	
	public DialogHelper(Context context) {
		this.context = context;
		styler = new SpanHelper();
	}
	
	public void showConfirmDialog(String title,
			String message,
			DialogInterface.OnClickListener posiLis,
			DialogInterface.OnClickListener negLis) {
		
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.confirm_dialog, null);
		
		TextView titleText = (TextView) view
				.findViewById(IdRes.dialog_title);
		titleText.setText(title);
		
		TextView messageText = (TextView) view
				.findViewById(IdRes.dialog_message);
		messageText.setText(message);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// These are fixed button labels; showCustomConfirmDialog takes its labels from the caller
		// instead.
		String positiveMessage = "确定";
		String negativeMessage = "取消";
		// Each label is colored #333333 over its whole length, from index 0 to length().
		Spannable posiSpan = styler.createColorSpan(context,
				positiveMessage,0,positiveMessage.length(),"#333333");
		Spannable negSpan = styler.createColorSpan(context,
				negativeMessage,0,negativeMessage.length(),"#333333");

		dialog = builder
				.setPositiveButton(posiSpan, posiLis)
				.setNegativeButton(negSpan, negLis).create();
		
		// The zero spacing places the inflated layout flush in the dialog body; it is set after
		// create() on the built dialog.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	/**
	 * Works like showConfirmDialog but with caller-chosen button labels. A null posiText or
	 * negText throws NullPointerException on length().
	 */
	public void showCustomConfirmDialog(String title,
			String posiText,
			String negText,
			String message,
			DialogInterface.OnClickListener posiLis,
			DialogInterface.OnClickListener negLis) {
		
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.confirm_dialog, null);
		
		TextView titleText = (TextView) view
				.findViewById(IdRes.dialog_title);
		titleText.setText(title);
		
		TextView messageText = (TextView) view
				.findViewById(IdRes.dialog_message);
		messageText.setText(message);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Spannable posiSpan = styler.createColorSpan(context,
				posiText,0,posiText.length(),"#333333");
		Spannable negSpan = styler.createColorSpan(context,
				negText,0,negText.length(),"#333333");

		dialog = builder
				.setPositiveButton(posiSpan, posiLis)
				.setNegativeButton(negSpan, negLis).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
