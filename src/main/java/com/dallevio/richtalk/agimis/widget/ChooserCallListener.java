/*
 * Handles the call button of the dispatcher chooser dialog. It first checks that the dialog's
 * adapter has a selected number and that the session holds login info. It then starts a video
 * call, either straight to that number or, when recording is on, to a composed call string after
 * filling RecordVideoLogReceiver's static fields. The dialog is dismissed only when the adapter is
 * null or the recording path runs.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.Gravity;
import android.view.View;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.receiver.RecordVideoLogReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

class ChooserCallListener implements View.OnClickListener {

	final DispatcherChooserDialog chooser;
	
	ChooserCallListener(DispatcherChooserDialog chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
		if (chooser.adapter != null) {
			// With no selection, a centered toast asks the user to pick a receiver and the dialog
			// stays open.
			if(StringUtils.isEmpty(chooser.adapter.selectedTelNum)){
				CallLauncher.showToastAtGravity(chooser.context, Gravity.CENTER, "请选择实时视频接收方！");
				return;
			}
			AuthInfoEntity authInfo=AppSettings.getSession(chooser.context).authInfo;
			if (authInfo == null) {
				return;
			}
			// Without recording, the call goes straight to the selected number and returns before
			// the dismiss at the end.
			if (!authInfo.isRecordVideo) {
				CallLauncher.startVideoMonitor(chooser.context, chooser.adapter.selectedTelNum);
				return;
			} else {
				// The file name is the number, then the current hour and minute, then one random
				// digit from 0 to 8. For example, number 1001 at 14:05 with draw 3 gives
				// 100114053.
				Random ran = new Random();
				RecordVideoLogReceiver.fileName = chooser.adapter.selectedTelNum
						+ DateUtil.formatDate(new Date(), "HHmm")
						+ ran.nextInt(9);
				RecordVideoLogReceiver.sender = authInfo.tel;
				RecordVideoLogReceiver.receiver = chooser.adapter.selectedEnName;
				Calendar calendar = Calendar.getInstance();
				RecordVideoLogReceiver.sendDate = calendar.getTime();
				// The call string is "6", the org id, the date as yyyy_MM_dd, the file name and
				// the number, joined by underscores. For example, org 12 gives
				// 612_<yyyy_MM_dd>_100114053_1001.
				String callNum = "6"
						+ authInfo.orgId
						+ "_"
						+ DateUtil.formatDate(calendar.getTime(),
								"yyyy_MM_dd")
						+ "_"
						+ RecordVideoLogReceiver.fileName
						+ "_" + chooser.adapter.selectedTelNum;

				chooser.logger.info("callNum=" + callNum);
				CallLauncher.startVideoMonitor(chooser.context, callNum);

			}
		}
		chooser.dismiss();
	}

}
