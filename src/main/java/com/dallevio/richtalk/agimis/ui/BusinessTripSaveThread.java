/*
 * Builds a new trip from the add screen's remark, subject and time fields, with status 0 and the
 * current terminal id, then inserts it through the server API off the calling thread. Once the
 * insert is attempted, the finally block sends the activity's handler one message. It carries 1
 * when the insert returns true, and -1 when it returns false or throws.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.os.Message;

import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.ServerApi;

/**
 * @Description: 保存差旅线程
 * @ClassName BusinessTripSaveThread
 */
class BusinessTripSaveThread extends Thread {
	private final Context context;
	final BusinessAddClickListener clickListener;

	BusinessTripSaveThread(BusinessAddClickListener listener, Context context) {
		super();
		this.clickListener = listener;
		this.context = context;
	}

	@Override
	public void run() {
		BusinessTrip trip = new BusinessTrip();
		trip.setCurrentStatusRemark(clickListener.activity.remarkEdit.getText()
				.toString().trim());
		trip.setStatus(0);
		trip.setSubject(clickListener.activity.subjectEdit.getText().toString()
				.trim());
		trip.setTimePlan(clickListener.activity.timeEdit.getText().toString()
				.trim());
		trip.setTerminal(AppState.terminalId);
		Message message = new Message();
		// Defaults to -1 so a false return and an exception both report failure; only a true
		// result changes it to 1.
		message.what = -1;
		try {
			boolean ok = ServerApi.insertBusinessTrip(trip, context);
			if (ok) {
				message.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			clickListener.activity.logger.error("保存差旅计划异常！",
					e);
		} finally {
			// Sent from finally so the activity hears back even when the insert throws, letting it
			// leave the disabled-button state.
			clickListener.activity.handler.sendMessage(message);
		}
	}
}
