/*
 * Handles messages posted to MainService.serviceHandler on the thread it was created on. Code
 * 10001 stores a terminal info string through a content provider batch insert, 10002 uploads a
 * video-record log entry, 10006 schedules the heartbeat alarm and 10008 requests the location
 * alarm. Other codes are ignored.
 */
package com.dallevio.richtalk.agimis.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.RecordVideoLogEntity;
import com.dallevio.richtalk.agimis.receiver.HeartbeatAlarmReceiver;
import com.dallevio.richtalk.agimis.receiver.RequestLocAlarmReceiver;

class MainServiceHandler extends Handler{
	final MainService service;

	MainServiceHandler(MainService service) {
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 10001:
			try {
				// msg.obj must be a String; a wrong type or a provider failure is caught and
				// logged, and an empty string is skipped.
				String terminalInfo = (String) msg.obj;
				if (!StringUtils.isEmpty(terminalInfo)) {
					ContentResolver contentResolver = service.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("terminalInfos", terminalInfo);
					Uri batchInsertUri = Uri.parse("content://com.dallevio.content.provider/batchinsertterminal");
					contentResolver.insert(batchInsertUri, values);
				}
			} catch (Exception ex) {
				service.logger.error("获取终端号名称失败", ex);
			}
			break;
		case 10002:
			RecordVideoLogEntity recordVideoLogEntity = (RecordVideoLogEntity) msg.obj;
			// A message without an entity is dropped.
			if (recordVideoLogEntity != null) {
				service.insertVideoLog(recordVideoLogEntity);
			}
			break;
		case 10006:
			HeartbeatAlarmReceiver.scheduleHeartbeatAlarm(service);
			break;
		case 10008:
			RequestLocAlarmReceiver.requestLocationAlarm(service);
			break;
		}
	}
}
