/*
 * Calls uncheckAll on its BottomMenu when it receives code 1, as sent by
 * DispatcherChooserDialog.sendResult; other codes are ignored.
 */
package com.dallevio.richtalk.agimis.widget;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
	
	final BottomMenu menu;
	
	MenuHandler(BottomMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			menu.uncheckAll();
		}
	}
}
