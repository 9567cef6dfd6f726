/*
 * Reacts to the online-dispatcher list fetched for live video and chooses one of three outcomes
 * based on how many dispatchers came back. `ModuleGridAdapter` owns the progress dialog and
 * context; this callback dismisses that dialog first and then shows a toast, starts a video call,
 * or opens a chooser dialog. When the auth info asks for recording, it writes the recording
 * details into static fields of `RecordVideoLogReceiver` before it dials.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.Gravity;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.DispEntity;
import com.dallevio.richtalk.agimis.receiver.RecordVideoLogReceiver;
import com.dallevio.richtalk.agimis.widget.DispatcherChooserDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

class ModuleDispatchCallback implements ResponseListener {
	final ModuleGridAdapter owner;

	ModuleDispatchCallback(ModuleGridAdapter adapter) {
		owner = adapter;
	}
	@Override
	public void onResponse(Object response) {
		List dispatchers = (List) response;
		handleDispatchers(dispatchers);
	}
	/**
	 * Runs on success with the cast response; a null or empty list, a single dispatcher, and
	 * several dispatchers each take a separate branch.
	 */
	public void handleDispatchers(List dispatchers) {
		if (owner.progressDialog != null){
			owner.progressDialog.dismiss();
		}
		// With no dispatchers the user only sees a toast; no call is attempted.
		if (dispatchers == null || dispatchers.size() == 0) {
			CallLauncher.showShortToast(owner.context, "暂无在线调度员，无法发起实时视频！");
		} else if (dispatchers.size() == 1) {
			DispEntity dispEntity = (DispEntity) dispatchers.get(0);

			if (!StringUtils.isEmpty(dispEntity.bindTelNum)) {
				
				AuthInfoEntity info = AppSettings.getAuthInfo(owner.context);
				// If no auth info is stored, nothing happens after the dialog is dismissed: no
				// call starts and no message is shown.
				if (info != null) {
					if (!info.isRecordVideo) {
						CallLauncher.startVideoMonitor(owner.context,
								dispEntity.bindTelNum); // 不录像
					} else {
						Random random = new Random();

						String time = DateUtil.formatDate(new Date(), "HHmm");

						// The file name joins the bound number, the current hour and minute, and
						// one random digit from 0 to 8; number 8001 at 14:30 with a draw of 7
						// gives "800114307".
						RecordVideoLogReceiver.fileName = dispEntity.bindTelNum + time
								+ random.nextInt(9);

						// These static fields are written before the call starts, so they already
						// hold this call's sender, receiver and start time when the monitor
						// launches.
						RecordVideoLogReceiver.sender = info.tel;
						RecordVideoLogReceiver.receiver = dispEntity.enname;

						Calendar calendar = Calendar.getInstance();
						RecordVideoLogReceiver.sendDate = calendar.getTime();

						// 在新号码前边加:6

						// 6orgId_date_fileName_tel
						String format = "yyyy_MM_dd";
						// Dialled as "6", then orgId, "_", the date as yyyy_MM_dd, "_", the file
						// name, "_" and the bound number; orgId 12 with file name "800114307"
						// gives 612_<date>_800114307_8001.
						String callNum = "6" + info.orgId + "_"
								+ DateUtil.formatDate(calendar.getTime(), format)
								+ "_" + RecordVideoLogReceiver.fileName + "_"
								+ dispEntity.bindTelNum;
						ModuleGridAdapter.logger.info("callNum=" + callNum);
						CallLauncher.startVideoMonitor(owner.context, callNum);
					}
				}
			} else
				CallLauncher.showToastAtGravity(owner.context, Gravity.CENTER,
						"关联的唯一在线调度员未绑定呼叫号码，请与调度员联系！");

		} else if (dispatchers.size() > 1) {
			// With more than one dispatcher, the user picks one in the chooser dialog, which
			// receives the whole list.
			DispatcherChooserDialog dialog = new DispatcherChooserDialog(
					owner.context, dispatchers);
			dialog.show();
		}
	}
}
