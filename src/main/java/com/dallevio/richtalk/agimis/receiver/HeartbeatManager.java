/*
 * Drives the periodic heartbeat. sendHeartbeat checks auth info and the network, then posts the
 * terminal number, version code, GPS flag and first-run flag through ApiRequester.
 * HeartbeatResponseListener or HeartbeatErrorListener then call back into this class. On a good
 * response, the package-private helpers apply the server config: an alert on auth failure,
 * location mode, the location alarm, log uploads and a new-task notification. The context, logger
 * and isFirstRun fields are shared directly with the listeners and upload threads in this package.
 */
package com.dallevio.richtalk.agimis.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dallevio.richtalk.agimis.MainApplication;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.location.LocationReporter;
import com.dallevio.richtalk.agimis.net.ApiRequester;
import com.dallevio.richtalk.agimis.ui.AlertActivity;
import com.dallevio.richtalk.agimis.ui.TaskActivity;

import org.apache.log4j.Logger;

/**
 * 心跳管理
 * 
 * @ClassName: HeartbeatManager
 */
public class HeartbeatManager {

	/**
	 * Package-visible so the listeners and upload threads log through it.
	 */
	Logger logger = Logger.getLogger(HeartbeatManager.class);

	private static HeartbeatManager instance;

	/**
	 * Always the application context (see constructor), so an Activity is not retained. Listeners
	 * and threads read it directly.
	 */
	Context context;

	/**
	 * Set to false by the response listener after the first successful response. It is sent with
	 * each heartbeat and logged as "full config". While it is true, scheduleHeartbeatAlarm arms
	 * alarms and updateLocationAlarm can turn location on.
	 */
	boolean isFirstRun = true;

	/**
	 * Created lazily on the first sendHeartbeat and shared by every instance because it is static.
	 */
	public static RequestQueue requestQueue;

	/**
	 * One response listener is reused for every heartbeat, while a new error listener is built per
	 * request.
	 */
	private final ResponseListener heartbeatListener = new HeartbeatResponseListener(this);

	/**
	 * Only an AU of exactly 0 counts as unauthorized; null or any other value does nothing. The
	 * location request alarm (code 1002) is cancelled before the alert is shown.
	 */
	void handleAuthFailure(AgimisConfigEntity entity) {
		if (entity.AU != null && entity.AU == 0) {
			logger.info("心跳---> 授权状态： 非授权");
			DeviceUtils.cancelAlarm(context, Constants.ACTION_REQUEST_LOC, RequestLocAlarmReceiver.class,
					1002, PendingIntent.FLAG_UPDATE_CURRENT);

			showAlert("授权失败", "授权失败, 请联系管理人员!");
		}
	}

	private void showAlert(String title, String content) {
		Intent intent = new Intent(context, AlertActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		// NEW_TASK is needed because context is the application context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void uploadAppLog() {
		new MainLogUploadThread(this).start();
	}

	public HeartbeatManager(Context context) {
		// Keeping the application context lets getInstance cache this object for the process
		// lifetime.
		this.context = context.getApplicationContext();
	}

	public static HeartbeatManager getInstance(Context context) {
		// The first caller's context creates the cached instance. Later calls ignore their
		// argument.
		if (instance == null) {
			instance = new HeartbeatManager(context);
		}
		return instance;
	}

	/**
	 * Does nothing once isFirstRun is false. The delay is config.HT seconds; for example, HT = 30
	 * gives now + 30000 ms, and with no saved config it is 60000 ms. Request code 1001 is used
	 * every time.
	 */
	void scheduleHeartbeatAlarm(Context context) {
		if (isFirstRun) {
			AgimisConfigEntity config = AppSettings.getConfig(context);
			if (config == null) {
				// 每分钟启动一次
				DeviceUtils.setAlarm(context, System.currentTimeMillis() + 60000,
						Constants.ACTION_HEARTBEAT,
						HeartbeatAlarmReceiver.class, 1001,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				DeviceUtils.setAlarm(context, System.currentTimeMillis()
						+ config.HT * 1000,
						Constants.ACTION_HEARTBEAT,
						HeartbeatAlarmReceiver.class, 1001,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
	}

	/**
	 * 处理上传日志标识
	 * 
	 * @param entity
	 */
	final void handleUploadFlags(AgimisConfigEntity entity) {
		// The flag is cleared on the entity before the uploads start. Each upload runs on its own
		// thread, so this method does not block.
		if (entity.BHasULG) {
			entity.BHasULG = false;
			// upload main log
			uploadAppLog();
			// upload Qchat call log
			uploadQchatLog();
			// upload live video log
			uploadLiveVideoLog();
		}
	}

	private void uploadQchatLog() {
		// The Qchat and live video uploads only start when the matching module is enabled.
		if (AppSettings.hasModule(context, "qchat_call")) {
			new QchatLogUploadThread(this).start();
		}
	}

	private void uploadLiveVideoLog() {
		if (AppSettings.hasModule(context, "report_livevideo")) {
			new LinphoneLogUploadThread(this).start();
		}
	}

	final void applyLocationMode(AgimisConfigEntity entity) {
		if (entity.isGDChange) {
			MainApplication application = AppSettings.getApplication(context);
			// Without the application object, the location mode is left unchanged.
			if (application != null) {
				LocationReporter reporter = application.locationReporter;
				// A GD of 2 selects battery saving and 6 selects device sensors; any other value
				// selects high accuracy.
				switch (entity.GD) {
				case 2:
					reporter.setLocationMode(LocationMode.Battery_Saving);
					break;
				case 6:
					reporter.setLocationMode(LocationMode.Device_Sensors);
					break;
				default:
					reporter.setLocationMode(LocationMode.Hight_Accuracy);
					break;
				}
			}
		}
	}

	/**
	 * 通知新任务
	 * 
	 * @param entity
	 */
	final void notifyNewTask(AgimisConfigEntity entity) {
		// The flag is cleared before notifying. Notification id 10003 is used for both creation
		// and notify, and tapping it opens TaskActivity.
		if (entity.BHasTask) {
			entity.BHasTask = false;

			Intent intent = new Intent(context, TaskActivity.class);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			Notification notification = DeviceUtils
					.createNotification(10003, context, context.getString(StringRes.appName),
							context.getString(StringRes.appName) + "： 您有新任务，请及时查收!", "您有新任务", contentIntent);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(10003, notification);
		}
	}

	/**
	 * locationOn is three-state: null leaves location as is. The checks below run in order and
	 * later ones override earlier ones. For example, if HG changed and GC changed to 0, the result
	 * is false, because the GC check runs after the HG check.
	 */
	final void updateLocationAlarm(AgimisConfigEntity entity) {
		Boolean locationOn = null;
		SessionState sessionState = AppSettings.getSession(context);
		if (isFirstRun && sessionState.dirty && sessionState.config != null) {
			locationOn = true;
		}

		if (sessionState.authInfo.isHeartbeatUrlChange) {
			locationOn = true;
			// Cleared so a heartbeat URL change turns location on only once.
			sessionState.authInfo.isHeartbeatUrlChange = false;
		}

		if (entity.isHGChange) {
			locationOn = true;
			entity.isHGChange = false;
		}
		if ((entity.isGCChange) && (null != entity.GC)) {
			locationOn = entity.GC == 0 ? false : true;
			entity.isGCChange = false;
		}

		// A session that is not dirty always forces location off, overriding every check above. It
		// is then marked dirty so a later call can turn location on.
		if (!sessionState.dirty) {
			locationOn = false;
			sessionState.dirty = true;
		}
		if (null != locationOn) {
			if (!locationOn) {
				logger.info("心跳---> 关闭定位.....");
				// turn off
				AppSettings.getLocationReporter(context).stop();
				DeviceUtils.cancelAlarm(context, Constants.ACTION_REQUEST_LOC,
						RequestLocAlarmReceiver.class, 1002,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (locationOn && AppSettings.isActive(context)) {
				logger.info("心跳---> 开启或更新定位定时器.....");
				// turn on
				RequestLocAlarmReceiver.requestLocationNow(context);
				DeviceUtils.setAlarm(context, System.currentTimeMillis()
						+ entity.HG * 1000,
						Constants.ACTION_REQUEST_LOC,
						RequestLocAlarmReceiver.class, 1002,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}

	}

	/**
	 * With no auth info, this returns without arming another alarm. With no network, it shows a
	 * toast and re-arms (only while isFirstRun).
	 */
	public void sendHeartbeat() {
		AuthInfoEntity authInfo = AppSettings.getAuthInfo(context);
		// 1. 检测是否授权
		if (authInfo == null) {
			logger.info("心跳---> 授权为空!");
			return;
		}
		// 2. 检测网络状态
		if (!DeviceUtils.isNetworkAvailable(context)) {
			logger.info("心跳---> 无网络! " + "是否首次启动：" + (isFirstRun ? "是" : "否"));

			CallLauncher.showShortToast(context, context.getString(StringRes.appName)
					+ "： 网络不给力, 请检测网络设置!");
			scheduleHeartbeatAlarm(context);
			return;
		}

		// 3. 发送心跳
		int version = DeviceUtils.getVersionCode(context);
		String sid = AppSettings.getTel(context);
		String gps_state;

		if (DeviceUtils.isGpsEnabled(context)) {
			gps_state = "1";
		} else {
			gps_state = "0";
		}

		logger.info("心跳---> 请求参数：" + "终端号:" + sid + ", 本地版本:" + version + ", GPS状态:"
				+ gps_state + ", 全配置:" + (isFirstRun ? "是" : "否"));

		if (requestQueue == null) {
			requestQueue = RequestManager.getInstance(context.getApplicationContext())
					.getRequestQueue();
		}
		ApiRequester requester = new ApiRequester(requestQueue);
		// An exception while building or sending the request is only logged; no alarm is re-armed
		// on this path.
		try {
			requester.heartbeat(sid, String.valueOf(version), gps_state, isFirstRun, context,
					heartbeatListener, new HeartbeatErrorListener(this));
		} catch (Exception e) {
			logger.error("心跳接口异常", e);
		}
	}
}
