/*
 * Handles the positive button of the error dialog. It dismisses the dialog, opens a chooser for a
 * message/rfc822 send intent whose body is the stored report text, and then calls ErrorReporter's
 * clearReports.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/** 实现错误报告邮件处理侦听器 */
class ReportEmailClickListener implements DialogInterface.OnClickListener {

	private final String reportBody;
	private final Context context;

	ReportEmailClickListener(final String reportBody, final Context context) {
		this.reportBody = reportBody;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "reports@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"开源中国Android客户端 - 错误报告");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, reportBody);

		// startActivity returns once the chooser is launched, so the clearReports call below runs
		// whether or not an email is actually sent.
		context.startActivity(Intent.createChooser(emailIntent, "发送错误报告"));
		ErrorReporter.getInstance().clearReports(context);
	}
}
