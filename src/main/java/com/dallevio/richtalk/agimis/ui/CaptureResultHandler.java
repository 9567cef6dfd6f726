/*
 * Routes capture messages to CaptureActivity by msg.what: -1 carries upload progress and 1 marks
 * the upload as finished. Every other value goes to handleUploadResult with the whole message.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Handler;
import android.os.Message;

class CaptureResultHandler extends Handler {
	
	final CaptureActivity activity;
		
	CaptureResultHandler(final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case (-1):{//进度数据
			this.activity.updateProgress(msg);
			break;
		}
			
		case (1):{//上传动作完成
			this.activity.finishUpload();
			break;
		}
		default:{
			this.activity.handleUploadResult(msg);
			break;
		}
		}
	}
}
