/*
 * Restarts MainService on every alarm and then arms the next one ten seconds ahead, so the
 * receiver keeps a chain of one-shot alarms going for as long as each one fires.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.service.MainService;

/**
 * 守护定时器：保持主服务运行
 */
public class CheckAliveAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MainService.class));
		DeviceUtils.setAlarm(context, System.currentTimeMillis() + 10000,
				Constants.ACTION_CHECK_ALIVE, CheckAliveAlarmReceiver.class);
	}
}
