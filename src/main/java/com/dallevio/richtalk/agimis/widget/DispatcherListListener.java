/*
 * Success callback for the dispatcher-list request; it closes the menu's loading dialog and
 * decides how to start a live video call. A null or empty list shows a toast and calls
 * menu.uncheckAll. Exactly one dispatcher is called directly, and more than one opens
 * DispatcherChooserDialog with the menu's handler so the user can pick. The direct call follows
 * the same two paths as ChooserCallListener.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.Gravity;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.DispEntity;
import com.dallevio.richtalk.agimis.receiver.RecordVideoLogReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

class DispatcherListListener implements ResponseListener {

	final BottomMenu menu;
	
	DispatcherListListener(BottomMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onResponse(Object response) {
		// The cast is unchecked; a response that is not a List throws ClassCastException here.
		handleDispatchers((List<DispEntity>)response);
	}
	
	public void handleDispatchers(List<?> dispatchers) {
		if (menu.loadingDialog != null)
			menu.loadingDialog.dismiss();
	
		List<DispEntity> list = (List<DispEntity>) dispatchers;
	
		if (list != null && list.size() != 0) {
			if (list.size() == 1) {
				// A lone dispatcher with no bound number cannot be called, so only a toast is
				// shown.
				if (StringUtils.isEmpty(list.get(0).bindTelNum)) {
					CallLauncher.showToastAtGravity(menu.context, Gravity.CENTER,
							"关联的唯一在线调度员未绑定呼叫号码，请与调度员联系！");
				} else {
					AuthInfoEntity authInfo = AppSettings.getAuthInfo(menu.context);
					// With no stored login info, nothing happens and no toast is shown.
					if (authInfo != null) {
						if (!authInfo.isRecordVideo) {
							CallLauncher.startVideoMonitor(menu.context,
									list.get(0).bindTelNum);
						} else {
							// The file name is the bound number, then HHmm, then a random digit
							// from 0 to 8. The call string is "6", the org id, the date, the file
							// name and the number, joined by underscores.
							Random ran = new Random();
							RecordVideoLogReceiver.fileName = list.get(0).bindTelNum
									+ DateUtil.formatDate(new Date(), "HHmm")
									+ ran.nextInt(9);
							RecordVideoLogReceiver.sender = authInfo.tel;
							RecordVideoLogReceiver.receiver = list.get(0).enname;
							Calendar calendar = Calendar.getInstance();
							RecordVideoLogReceiver.sendDate = calendar.getTime();
							String callNum = "6"
									+ authInfo.orgId
									+ "_"
									+ DateUtil.formatDate(calendar.getTime(),
											"yyyy_MM_dd")
									+ "_"
									+ RecordVideoLogReceiver.fileName
									+ "_" + list.get(0).bindTelNum;
	
							menu.logger.info("callNum=" + callNum);
							CallLauncher.startVideoMonitor(menu.context, callNum);
	
						}
					}
				}
			} else if (list.size() > 1) {
				DispatcherChooserDialog dialog = new DispatcherChooserDialog(
						menu.context, menu.handler, list);
				dialog.show();
			}
		} else {
			CallLauncher.showShortToast(menu.context, "暂无在线调度员，无法发起实时视频！");
			menu.uncheckAll();
		}
	}
}
