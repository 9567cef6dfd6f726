/*
 * Builds a RecordVideoLogEntity from a "com.cari.recordVideoLog" broadcast and the static sender,
 * receiver, fileName and sendDate fields, which are set outside this class. It passes the entity
 * to the supplied Handler as message what = 10002. Nothing happens without auth info or when
 * isRecordVideo is false.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.RecordVideoLogEntity;

import java.util.Date;

import org.apache.log4j.Logger;

public class RecordVideoLogReceiver extends BroadcastReceiver {

	/**
	 * These statics are shared by every instance and must be set before the broadcast arrives.
	 * They are cleared after a message is built, so each set of values yields at most one entity.
	 */
	public static String sender;
	public static String receiver;
	public static String fileName;
	public static Date sendDate;
	private final static Logger logger = Logger.getLogger(RecordVideoLogReceiver.class);
	private Handler handler;

	public RecordVideoLogReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.cari.recordVideoLog".equalsIgnoreCase(intent.getAction())) {
			AuthInfoEntity info = AppSettings.getAuthInfo(context);
			// 1. 检测是否授权
			if (info == null) {
				logger.info("授权为空");
				return;
			}
			
			if(info.isRecordVideo == false){
				return;
			}

			String recordStartTime = intent.getStringExtra("recordstartime");
			String recordEndTime = intent.getStringExtra("recordendtime");
			// This logs whether sendDate is null, not the date itself.
			logger.info("recordstartime= " + recordStartTime + "recordendtime= " + recordEndTime
					+ " sender= " + sender + " receiver= " + receiver
					+ " fileName= " + fileName + " sendDate=" + (sendDate == null));

			RecordVideoLogEntity entity = new RecordVideoLogEntity();
			// All six values must be present. Otherwise nothing is sent and the statics are kept
			// for a later broadcast.
			if (!StringUtils.isEmpty(recordStartTime) &&
					!StringUtils.isEmpty(recordEndTime) &&
					!StringUtils.isEmpty(sender) &&
					!StringUtils.isEmpty(receiver) &&
					!StringUtils.isEmpty(fileName) &&
					sendDate != null) {
				
				entity.sender = sender;
				entity.receiver = receiver;
				entity.startTime = recordStartTime;
				entity.endTime = recordEndTime;
				
				String filetime = DateUtil.formatDate(sendDate, "yyyy/MM/dd");
				
				// The path is orgId/yyyy/MM/dd/fileName with sendDate's date; for example, orgId
				// "A" and fileName "v.mp4" give "A/<date>/v.mp4".
				entity.filePath = info.orgId + "/" + filetime +"/"+ fileName;
				entity.orgId = info.orgId;
				
				Message msg = new Message();
				msg.what = 10002;
				msg.obj = entity;
				// With a null handler the entity is dropped, but the statics below are still
				// cleared.
				if(handler != null){
					handler.sendMessage(msg);
				}
				
				sender = null;
				receiver = null;
				fileName = null;
				sendDate = null;
			}

		}
	}

}
