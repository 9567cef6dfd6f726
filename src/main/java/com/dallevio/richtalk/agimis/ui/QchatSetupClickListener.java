/*
 * Opens the setup screen of the separate com.cari.qchatcall app with an explicit component and
 * action, or shows a short toast that the app is not installed.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;

class QchatSetupClickListener implements View.OnClickListener {
	final SystemSetActivity activity;

	QchatSetupClickListener(SystemSetActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		// A negative version code from DeviceUtils is taken to mean the package is absent.
		// Checking first avoids an ActivityNotFoundException from startActivity when the component
		// cannot be resolved.
		if (DeviceUtils.getVersionCode(activity, "com.cari.qchatcall") < 0) {
			CallLauncher.showShortToast(activity, "Qchat对讲未安装!");
		} else {
			Intent intent = new Intent();
			ComponentName component = new ComponentName(
					"com.cari.qchatcall", "com.cari.qchatcall.view.SetupActivity");
			intent.setComponent(component);
			intent.setAction("action.qchat.setupactivity");
			activity.startActivity(intent);
		}
	}
}
