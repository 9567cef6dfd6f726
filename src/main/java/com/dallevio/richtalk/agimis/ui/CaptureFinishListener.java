/*
 * On click, closes the capture screen unless an upload is still running; during an upload it only
 * shows a toast asking the user to wait.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;

class CaptureFinishListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	CaptureFinishListener(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if(this.activity.uploading){
			CallLauncher.showShortToast(this.activity, "正常上传任务请耐心等待！");
		}else{
			this.activity.finish();
		}
	}
}
