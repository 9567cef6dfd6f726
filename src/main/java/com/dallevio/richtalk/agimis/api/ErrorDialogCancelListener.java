/*
 * Handles the negative button of the error dialog that Navigator builds: it dismisses the dialog
 * and calls clearReports on ErrorReporter's singleton with the stored context.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.content.DialogInterface;

/** 实现错误报告取消发送处理 */
class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
	
	private final Context context;

	ErrorDialogCancelListener(final Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ErrorReporter.getInstance().clearReports(context);
	}
}
