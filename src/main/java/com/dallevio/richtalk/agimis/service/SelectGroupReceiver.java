/*
 * Relays the left and right group-selection broadcasts to ViewPagerActivity's static message
 * handler as messages 1000 and 1001. Broadcasts that arrive while that handler is null, or with
 * any other action, are dropped.
 */
package com.dallevio.richtalk.agimis.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

class SelectGroupReceiver extends BroadcastReceiver{

	final MainService service;

	SelectGroupReceiver(MainService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context cxt, Intent intent) {
		// Actions are matched case-insensitively; a null action matches neither branch.
		if ("com.yl.selectgroup.left".equalsIgnoreCase(intent.getAction())) {
			if (ViewPagerActivity.messageHandler != null)
				ViewPagerActivity.messageHandler.sendEmptyMessage(1000);
		} else if (("com.yl.selectgroup.right".equalsIgnoreCase(intent.getAction())) 
				&& (ViewPagerActivity.messageHandler != null)) {
			ViewPagerActivity.messageHandler.sendEmptyMessage(1001);
		}
	 }

}
