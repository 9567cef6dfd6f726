/*
 * Returning true for KEYCODE_BACK consumes both its down and up events; other keys return false
 * and take their normal path.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 更新进度对话框屏蔽返回键 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager owner;

	DialogBackKeyListener(UpdateManager owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
