/*
 * Shows a loading dialog with one message line and keeps at most one Dialog referenced. showDialog
 * dismisses any visible dialog and builds a fresh one, while dismissDialog closes the dialog and
 * drops it.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StyleRes;

public class LoadingDialog {
	
	private Context context;
	private Dialog dialog;
	private TextView tvLoading;
	
	public LoadingDialog(Context context) {
		this.context = context;
	}
	
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public void showDialog(String message) {
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(LayoutIds.loading_dialog,
				null);
		tvLoading = (TextView) layout
				.findViewById(IdRes.dialog_message);
		tvLoading.setText(message);

		dialog = new Dialog(context, StyleRes.custom_dialog);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);

		// A newly built dialog is not yet showing, so this check always passes.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Needs a prior showDialog, because tvLoading is set only there. After dismissDialog the
	 * dialog is null, so the text changes but nothing is shown.
	 */
	public void updateMessage(String message){
		tvLoading.setText(message);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
}
