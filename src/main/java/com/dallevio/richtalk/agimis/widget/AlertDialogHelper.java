/*
 * Builds a two-button alert from a custom layout, fills in the title, message and button labels,
 * and wires the caller's click listeners. The shown dialog is kept in the public dialog field so
 * that dismissDialog, or outside code, can close it later.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SpanHelper;

public class AlertDialogHelper {

	/**
	 * Null until showDialog runs, and each call replaces it, so dismissDialog only cancels the
	 * most recently shown dialog.
	 */
	public AlertDialog dialog;

	private SpanHelper helper;

	private Context context;

	public AlertDialogHelper(Context context) {
		this.context = context;
		helper = new SpanHelper();
	}

	public void dismissDialog() {
		if (null != dialog) {
			dialog.cancel();
		}
	}
	
	

	public void showDialog(String title, String msgInfo, String positiveString, String negativeString,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(LayoutIds.ALERT_DIALOG, null);
		TextView dialogTitle = (TextView) view.findViewById(IdRes.TITLE);
		LinearLayout buttonBar = (LinearLayout) view.findViewById(IdRes.BUTTON_BAR);
		buttonBar.setVisibility(View.VISIBLE);

		Button btnPositive = (Button) view.findViewById(IdRes.POSITIVE_BUTTON);
		Button btnNegative = (Button) view.findViewById(IdRes.NEGATIVE_BUTTON);

		TextView msgText = (TextView) view.findViewById(IdRes.MESSAGE);

		dialogTitle.setText(title);

		msgText.setText(msgInfo);

		btnPositive.setText(positiveString);
		// These listeners replace any built-in dismissal, so the dialog stays open after a tap
		// unless the listener closes it.
		btnPositive.setOnClickListener(positiveListener);
		btnNegative.setText(negativeString);
		btnNegative.setOnClickListener(negativeListener);
		

		// The two-argument Builder and the holo light theme need API level 11, so older devices
		// get the default theme.
		if (DeviceUtils.sdkVersion < 11) {
			dialog = new AlertDialog.Builder(context).create();

		} else {
			dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();

		}
		dialog.setView(view);
		// Outside taps are ignored, so only the buttons or dismissDialog can close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
}
