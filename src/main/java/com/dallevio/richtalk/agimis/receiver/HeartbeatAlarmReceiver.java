/*
 * Sends a heartbeat through HeartbeatManager on each alarm and then arms a new one-shot alarm,
 * forming a repeating chain whose interval is read from the current config each time.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;

/**
 * 心跳定时器：发送心跳，并按心跳间隔HT安排下一次
 */
public class HeartbeatAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		HeartbeatManager.getInstance(context).sendHeartbeat();
		scheduleHeartbeatAlarm(context);
	}

	public static void scheduleHeartbeatAlarm(Context context) {
		AgimisConfigEntity config = AppSettings.getConfig(context);
		// HT is in seconds, and without config the delay is 60 s; e.g. HT = 30 gives 30000 ms, and
		// the 1000L literal makes the product a long.
		long delay = config == null ? 60000 : config.HT * 1000L;
		DeviceUtils.setAlarm(context, System.currentTimeMillis() + delay,
				Constants.ACTION_HEARTBEAT, HeartbeatAlarmReceiver.class, 1001,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
