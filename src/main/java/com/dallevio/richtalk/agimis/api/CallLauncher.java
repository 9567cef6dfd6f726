/*
 * Static helpers that hand calls off to companion apps and show short user feedback. Each launcher
 * checks the target package's version code, builds an explicit Intent carrying the session's
 * media-server credentials from AppSettings, and starts it. A missing server host ends in a toast
 * instead of a call. The talkback and video launchers create a ProgressTask and call
 * tipStartActivity before the version check, so that step runs whether or not the companion app is
 * present. The toast and dialog helpers create Android widgets directly and keep no state.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;
import com.dallevio.richtalk.agimis.ui.AgreeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 常用通信启动工具类
 */
public class CallLauncher {
	
	/**
	 * Shared log4j logger; in this class only startVideoMonitor writes to it.
	 */
	private static Logger logger = Logger.getLogger(CallLauncher.class);
	
	/**
	 * 显示Toast 文本提示
	 * @param context
	 * @param gravity 位置
	 * @param text 提示文本
	 */
	public static void showToastAtGravity(Context context, int gravity, String text){
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Zero x and y offsets place the toast exactly at the given gravity, for example
		// Gravity.CENTER for the middle of the screen.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	
	/**
	 * 发起组呼
	 * @param context
	 * @param group
	 */
	public static void startGroupCall(Context context, GroupEntity group){
		// Only a non-negative version code lets the call go ahead; otherwise nothing follows the
		// progress task below.
		int installedVersion = DeviceUtils.getAppVersionCode(context, "com.dallevio.richtalk.agimis.talk");
		// Runs before the version check; the module string is one of the two that ProgressHandler
		// tests after an install, where it clears the session and exits the app.
		new ProgressTask(context, "智能对讲",
				"talkback_talkback").tipStartActivity(context, false);
		if (installedVersion >= 0) {
			AuthInfoEntity authInfo = AppSettings.getAuthInfo(context);
			// The host alone decides whether a platform is configured: a null or empty host shows
			// the admin-contact toast and starts nothing.
			if (!StringUtils.isEmpty(authInfo.multiMediaHost)) {
				Intent callIntent = new Intent("action.cari.richtalkactivity");
				callIntent.setPackage("com.dallevio.richtalk.agimis.talk");
				callIntent.putExtra("callName", "组呼： " + group.name);
				callIntent.putExtra("terminal", authInfo.tel);
				callIntent.putExtra("password", authInfo.multiMediaPassword);
				callIntent.putExtra("host", authInfo.multiMediaHost);
				callIntent.putExtra("port", authInfo.multiMediaPort);
				callIntent.putExtra("ngn_action", "makeAudioCall");
				// The group's outcode is the remote URI, so the call goes to the group as a whole
				// rather than to a member.
				callIntent.putExtra("remoteUri", group.outcode);
				// Maps each member's terminal number to their user name and sends the map as a
				// JSON string; a terminal listed twice keeps the last name seen.
				Map tels = new HashMap();
				// The unchecked cast expects group.terminals to hold only TerminalEntity items;
				// any other element fails here with ClassCastException.
				for (TerminalEntity te : (List<TerminalEntity>) group.terminals) {
					tels.put(te.terminal, te.userName);
				}
				callIntent.putExtra("tels", JSON.toJSONString(tels));
				context.startActivity(callIntent);
			} else {
				showShortToast(context, "未设置对讲平台, 请联系联系管理员!");
			}
		}
	}
	
	/**
	 * 显示Toast文本提示
	 * @param context
	 * @param text
	 */
	public static void showShortToast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 发起单呼
	 * @param context
	 * @param userName
	 * @param remoterUri
	 */
	public static void startSingleCall(Context context, String userName, String remoterUri){
		// Same gate and the same credential extras as startGroupCall, but the remote URI is the
		// single callee's and no member map is sent.
		int installedVersion = DeviceUtils.getAppVersionCode(context, "com.dallevio.richtalk.agimis.talk");
		new ProgressTask(context, "智能对讲",
				"talkback_talkback").tipStartActivity(context, false);
		if (installedVersion >= 0) {
			AuthInfoEntity authInfo = AppSettings.getAuthInfo(context);
			if (!StringUtils.isEmpty(authInfo.multiMediaHost)) {
				Intent callIntent = new Intent("action.cari.richtalkactivity");
				callIntent.setPackage("com.dallevio.richtalk.agimis.talk");
				callIntent.putExtra("callName", "单呼： " + userName);
				callIntent.putExtra("terminal", authInfo.tel);
				callIntent.putExtra("password", authInfo.multiMediaPassword);
				callIntent.putExtra("host", authInfo.multiMediaHost);
				callIntent.putExtra("port", authInfo.multiMediaPort);
				callIntent.putExtra("ngn_action", "makeAudioCall");
				callIntent.putExtra("remoteUri", remoterUri);
				context.startActivity(callIntent);
			} else {
				showShortToast(context, "未设置对讲平台, 请联系联系管理员!");
			}
		}
	}
	
	/**
	 * @param groupInfo - 模拟组呼群组信息
	 */
	public static void startQchatCall(boolean isgroup, Activity activity, String localTel, String number, String name, GroupEntity groupInfo){
		// A negative version code for the QchatCall package opens AgreeActivity with request code
		// 1001 instead of calling, so the caller's onActivityResult sees that code.
		if (DeviceUtils.getAppVersionCode(activity, "com.cari.qchatcall") < 0) {
			Intent intent = new Intent(activity, AgreeActivity.class);
			activity.startActivityForResult(intent, 1001);
		} else {
			// Unlike the talkback launchers, the progress task only runs once the package is
			// present.
			new ProgressTask(activity, "QchatCall对讲", "qchat_call").tipStartActivity(activity, false);
			Intent intent = new Intent("action.qchat.richtalkactivity");
			intent.setPackage("com.cari.qchatcall");
			// in_call false and the fixed appName go with every request; the remaining extras
			// depend on isgroup.
			intent.putExtra("in_call", false);
			intent.putExtra("localTel", localTel);
			intent.putExtra("appName", "keshihua");
			if (isgroup) {
				// For group calls groupInfo must be non-null: a synced group is reached by the
				// outcode in number, while an unsynced one is sent whole as JSON under tempGroup.
				if (groupInfo .isSync) {
					intent.putExtra("groupOutCode", number);
				} else {
					intent.putExtra("tempGroup", JSON.toJSONString(groupInfo));
				}
			} else {
				// For single calls number is the callee's phone and name its display name;
				// groupInfo is not read.
				intent.putExtra("callTel", number);
				intent.putExtra("callCName", name);
			}
			activity.startActivity(intent);
		}
	}

	/**
	 * 检查网络
	 * @return
	 */
	public static boolean checkNetwork(Context context) {
		// With no network the user sees the app's unableUseApp text plus a network-unavailable
		// suffix as a long toast, and the caller gets false.
		if(!DeviceUtils.isNetworkAvailable(context)){
			CallLauncher.showLongToast(context, context.getString(R.string.unableUseApp)+"：网络不可用");
			return false;
		}
		return true;
	}
	
	/**
	 * 显示长时间Toast消息
	 * @param context
	 * @param text
	 */
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 创建进度对话框
	 * @param context
	 * @param tip
	 * @return
	 */
	public static ProgressDialog createProgressDialog(Context context,
			String tip) {
		ProgressDialog dialog = new ProgressDialog(context);
		// Determinate mode; the dialog is returned unshown, so the caller must call show() and
		// later dismiss it.
		dialog.setIndeterminate(false);
		dialog.setMessage(tip);
		return dialog;
	}
	
	/**
	 * 实时视频监控
	 * @param callNum
	 */
	public static void startVideoMonitor(Context context,
			String callNum) {
		// Video monitoring goes to a separate linphone package with its own action, so its install
		// check is independent of the talkback one.
		int installedVersion = DeviceUtils.getAppVersionCode(context, "com.dallevio.richtalk.linphone");
		new ProgressTask(context, "实时视频",
				"talkback_talkback").tipStartActivity(context, false);
		if (installedVersion >= 0) {
			logger.info("callNum=" + callNum);
			AuthInfoEntity authInfo = AppSettings
					.getAuthInfo(context);
			// The branches are in the opposite order to the call launchers, but the rule is the
			// same: an empty host gives a toast and no activity.
			if (StringUtils.isEmpty(authInfo.multiMediaHost)) {
				showShortToast(context, "未设置对讲平台, 请联系联系管理员!");
			} else {
				Intent monitor = new Intent("action.cari.VideoActivity");
				monitor.setPackage("com.dallevio.richtalk.linphone");
				monitor.putExtra("callNum", callNum);
				// The credential extras use the same keys as the talk intents, so the receiver
				// reads the same names.
				monitor.putExtra("terminal", authInfo.tel);
				monitor.putExtra("password",
						authInfo.multiMediaPassword);
				monitor.putExtra("host", authInfo.multiMediaHost);
				monitor.putExtra("port", authInfo.multiMediaPort);
				monitor.putExtra("nextFragmentName", "VIDEO");
				context.startActivity(monitor);
			}
		}
	}
}
