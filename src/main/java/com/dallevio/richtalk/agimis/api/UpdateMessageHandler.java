/*
 * Runs on the thread that created UpdateManager and turns download messages into UI: 1 updates the
 * percentage, 0 dismisses the dialog and shows a toast, and 2 dismisses the dialog and starts the
 * install. Other codes are ignored.
 */
package com.dallevio.richtalk.agimis.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateMessageHandler extends Handler{
	
	final UpdateManager owner;

	UpdateMessageHandler(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.owner.updateProgress(msg.arg1);
			break;
		case 0:
			this.owner.progressDialog.dismiss();
			Toast.makeText(this.owner.context,
					"无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			this.owner.progressDialog.dismiss();
			this.owner.installApk();
			break;
		}
	}

}
