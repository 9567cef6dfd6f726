package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

/**
 * 确认上传的监听类
 *
 */
class UploadConfirmListener implements DialogInterface.OnClickListener {
		
	final CaptureActivity activity;
	
	private final int type;
	private final String message;
	
	UploadConfirmListener(final CaptureActivity activity, final int type, final String message){
		this.activity =  activity;
		this.type = type;
		this.message = message;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The positive button starts the upload with the stored type and message, then changes
		// the loading text. Any other button calls setControlsEnabled(true).
		switch(which){
		case DialogInterface.BUTTON_POSITIVE:{//开始传送
			this.activity.uploadImage(this.type, this.message);
			this.activity.loadingDialog.updateMessage("正在上传图片，请稍等.....");
			break;
		}
		default:{
			this.activity.setControlsEnabled(true);
			break;
		}
		}
	}
}
