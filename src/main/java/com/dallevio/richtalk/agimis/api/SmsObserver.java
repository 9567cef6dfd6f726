/*
 * Reacts to SMS changes by reading the newest inbox message, copying its first run of digits into
 * the code field and sending message 2 on the handler it was built with. Whatever message is
 * newest is used, e.g. a body "Code 4821, valid 5 min" fills in 4821.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听: 收到验证码短信后填入输入框, 并通知停止倒计时(what = 2)
 */
public class SmsObserver extends ContentObserver {
	private final Context context;
	private final Handler handler;
	private final EditText codeInput;

	public SmsObserver(Context context, Handler handler, EditText codeInput) {
		// Passing the handler to super makes onChange run on that handler's thread, where setText
		// is called.
		super(handler);
		this.context = context;
		this.handler = handler;
		this.codeInput = codeInput;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Sorting by date desc puts the newest message under moveToFirst.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms/inbox"), new String[] { "body" },
				null, null, "date desc");
		if (cursor == null)
			return;
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				// A null body becomes an empty string, so the matcher finds nothing instead of
				// throwing.
				Matcher matcher = Pattern.compile("\\d+").matcher(body == null ? "" : body);
				if (matcher.find()) {
					codeInput.setText(matcher.group());
					handler.sendEmptyMessage(2);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
