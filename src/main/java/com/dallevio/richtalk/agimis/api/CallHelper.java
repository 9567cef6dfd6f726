/*
 * Builds one QchatCall intent per call type and starts it. createIntent sets the action, target
 * package, new-task flag and local number. Each public method then adds one extra that names whom
 * to call: a group out-code, a temporary group as JSON, or a single terminal number.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.domain.GroupEntity;

/**
 * Hisense D5 对讲: hands the call to the QchatCall app by intent, as CallLauncher.startQchatCall
 * does, from any context (the PTT key arrives without an activity).
 */
public class CallHelper {

	/**
	 * 呼叫已同步的群组
	 * @param outcode 群组外呼号
	 */
	public static void callPredefinedGroup(Context context, String outcode) {
		Intent intent = createIntent(context);
		intent.putExtra("groupOutCode", outcode);
		context.startActivity(intent);
	}

	/**
	 * 呼叫本地临时组
	 */
	public static void callGroup(Context context, GroupEntity group) {
		Intent intent = createIntent(context);
		intent.putExtra("tempGroup", JSON.toJSONString(group));
		context.startActivity(intent);
	}

	/**
	 * 单呼
	 */
	public static void callOneToOne(Context context, String terminal) {
		Intent intent = createIntent(context);
		intent.putExtra("callTel", terminal);
		context.startActivity(intent);
	}

	private static Intent createIntent(Context context) {
		Intent intent = new Intent("action.qchat.richtalkactivity");
		intent.setPackage("com.cari.qchatcall");
		// Needed because context may not be an activity; starting an activity from another kind of
		// context without this flag fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("in_call", false);
		intent.putExtra("localTel", AppSettings.getTel(context));
		intent.putExtra("appName", "keshihua");
		return intent;
	}
}
