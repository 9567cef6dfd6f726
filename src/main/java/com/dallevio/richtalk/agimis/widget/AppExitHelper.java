/*
 * Sends an app-wide exit broadcast whose extras flag the exit and name the app; receivers
 * registered for that action decide how to react.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

public class AppExitHelper extends PopupWindow {

	public static void sendExitBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.dallevio.richtalk.agimis.exit");
		intent.putExtra("appExit", true);
		intent.putExtra("appName", "keshihua");
		context.sendBroadcast(intent);
	}
}
