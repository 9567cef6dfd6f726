/*
 * Long-running Android service that authorizes the device by its SIM number and, once authorized,
 * does its startup work. It goes foreground, starts heartbeats, monitors connectivity and location
 * settings, sets a delayed check-alive alarm and, depending on enabled modules, starts external
 * talk and call services. onCreate runs authorize, whose success path (directly from a cached
 * session or through AuthCallback) calls startServices; failures stop the service. Work from other
 * threads reaches the service through the static serviceHandler. onDestroy undoes the
 * registrations, bindings and guard scheduling that the earlier steps made.
 */
package com.dallevio.richtalk.agimis.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.cari.guard.GuardPreferences;
import com.cari.guard.GuardService;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.RecordVideoLogEntity;
import com.dallevio.richtalk.agimis.net.ApiRequester;
import com.dallevio.richtalk.agimis.receiver.CheckAliveAlarmReceiver;
import com.dallevio.richtalk.agimis.receiver.ConnectivityReceiver;
import com.dallevio.richtalk.agimis.receiver.HeartbeatManager;
import com.dallevio.richtalk.agimis.receiver.RecordVideoLogReceiver;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;
import com.dallevio.richtalk.agimis.widget.AppExitHelper;

import java.util.List;

import org.apache.log4j.Logger;

public class MainService extends Service {
	/**
	 * Id of the foreground notification; distinct from id 10001, which reportLocationState uses
	 * for the GPS-off notification.
	 */
	public static int notificationId = 1001;
	Logger logger;
	private SessionState sessionState;
	private Notification foregroundNotification;
	private ConnectivityReceiver connectivityReceiver;
	private RecordVideoLogReceiver recordVideoReceiver;
	private SelectGroupReceiver selectGroupReceiver;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * The callback fields hold this service so responses can call back into it; they are created
	 * with the instance, before onCreate runs.
	 */
	private ResponseListener authCallback = new AuthCallback(this);
	private ResponseListener groupListCallback = new GroupListCallback(this);
	private ResponseListener videoLogCallback = new VideoLogCallback(this);
	private ServiceConnection talkServiceConnection = new TalkServiceConnection(
			this);
	/**
	 * Set only after bindService is called, so onDestroy unbinds only a connection that was bound.
	 */
	private boolean talkServiceBound = false;
	/**
	 * Static so TerminalNameThread can read it; assigned in onCreate and null before that.
	 */
	public static Handler serviceHandler;
	/**
	 * Constructed with no Handler; registered on a location setting in registerLocationObserver
	 * and always unregistered in onDestroy.
	 */
	private final ContentObserver locationObserver = new LocationSettingsObserver(
			this, null);
	private IBinder localBinder = new LocalBinder(this);

	/**
	 * Builds the same explicit action and package as startTalkService, so the stop request reaches
	 * the same service.
	 */
	public static void stopTalkService(Context cxt) {
		final Intent talkServiceIntent = new Intent(
				"action.cari.richtalkservice");
		talkServiceIntent.setPackage("com.dallevio.richtalk.agimis.talk");
		cxt.stopService(talkServiceIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The logger is set first because authorize and the callbacks it triggers log through it.
		logger = Logger.getLogger(MainService.class);
		// The request queue must exist before authorize, which sends the authorization request on
		// it.
		requestQueue = RequestManager.getInstance(getApplicationContext())
				.getRequestQueue();
		sessionState = AppSettings.getSession(getApplicationContext());
		// Created here on the main thread, so its messages are handled there, and before
		// registerRecordVideoReceiver, which is given this handler.
		serviceHandler = createHandler();
		// authorize may call stopSelf; the receivers registered below are still released by
		// onDestroy.
		authorize();
		registerRecordVideoReceiver();
		registerSelectGroupReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is not used.
		return START_STICKY;
	}

	/**
	 * Sends a video-record log entry to the server with videoLogCallback and no error listener;
	 * exceptions raised while building or sending the request are only logged.
	 */
	void insertVideoLog(RecordVideoLogEntity entity) {
		ApiRequester requester = new ApiRequester(requestQueue);
		try {
			requester.insertRecordVideoLog(entity, this, videoLogCallback, null);
		} catch (Exception ex) {
			logger.error("插入录制实时视频接口异常!", ex);
		}
	}

	private RequestQueue requestQueue;

	/**
	 * Starts and binds the talk service, passing the terminal number and media server credentials
	 * from the session; the session's authInfo must already be set.
	 */
	final void startTalkService(List groups, boolean isVideoCall) {
		final Intent talkServiceIntent = new Intent(
				"action.cari.richtalkservice");
		talkServiceIntent.setPackage("com.dallevio.richtalk.agimis.talk");
		AuthInfoEntity authInfoEntity = this.sessionState.authInfo;
		talkServiceIntent.putExtra("terminal", authInfoEntity.tel);
		talkServiceIntent.putExtra("isVideoCall", isVideoCall);
		talkServiceIntent.putExtra("password",
				authInfoEntity.multiMediaPassword);
		talkServiceIntent.putExtra("host", authInfoEntity.multiMediaHost);
		talkServiceIntent.putExtra("port", authInfoEntity.multiMediaPort);
		// The group list, serialized to JSON, and the saved default group are added only when
		// there is at least one group.
		if (groups != null && groups.size() > 0) {
			talkServiceIntent.putExtra("groupList",
					JSON.toJSONString(groups));
			talkServiceIntent.putExtra("defaultGroupOutCode", PreferenceStore
					.getInstance(this).getProperty("defaultGroupOutCode") == null ? null
					: PreferenceStore.getInstance(this).getProperty(
							"defaultGroupOutCode"));
			talkServiceIntent.putExtra("defaultGroupName", PreferenceStore
					.getInstance(this).getProperty("defaultGroupName") == null ? null
					: PreferenceStore.getInstance(this).getProperty(
							"defaultGroupName"));
		}
		// Without a media host nothing is started or bound, and the user only gets a toast.
		if (StringUtils.isEmpty(authInfoEntity.multiMediaHost)) {
			CallLauncher.showShortToast(this, "未设置对讲平台，请联系管理员");
		} else {
			logger.info("启动对讲");
			startService(talkServiceIntent);
			bindService(talkServiceIntent, talkServiceConnection,
					Context.BIND_AUTO_CREATE);
			talkServiceBound = true;
		}
	}

	/**
	 * Starts the external call service only when DeviceUtils reports a version code of zero or
	 * more for its package, and first starts a background fetch of terminal names.
	 */
	private void startQChatCall(String terminal) {
		if (DeviceUtils.getPackageVersionCode(this, "com.cari.qchatcall") >= 0) {
			fetchTerminalNames();
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("action.cari.qcservice");
			serviceIntent.setPackage("com.cari.qchatcall");
			serviceIntent.putExtra("localTel", terminal);
			serviceIntent.putExtra("isLogin", true);
			serviceIntent.putExtra("appName", "keshihua");
			serviceIntent.putExtra("defaultGroupOutCode", PreferenceStore
					.getInstance(this).getProperty("defaultGroupOutCode") == null ? null
					: PreferenceStore.getInstance(this).getProperty(
							"defaultGroupOutCode"));
			serviceIntent.putExtra("defaultGroupName", PreferenceStore
					.getInstance(this).getProperty("defaultGroupName") == null ? null
					: PreferenceStore.getInstance(this).getProperty(
							"defaultGroupName"));
			String tempGroupCall = PreferenceStore.getInstance(this).getProperty(
					"tempGroupCall");
			// The temporary group call extras are sent only when a non-empty value is stored.
			if (!StringUtils.isEmpty(tempGroupCall)) {
				serviceIntent.putExtra("tempGroupCall", tempGroupCall);
				serviceIntent.putExtra("isTempGroupCall", true);
			}
			startService(serviceIntent);
		}
	}

	/**
	 * The receiver is given serviceHandler, so this must run after the handler is created.
	 */
	private void registerRecordVideoReceiver() {
		recordVideoReceiver = new RecordVideoLogReceiver(serviceHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cari.recordVideoLog");
		registerReceiver(recordVideoReceiver, filter);
	}

	/**
	 * Routes both group-selection broadcast actions to SelectGroupReceiver.
	 */
	private void registerSelectGroupReceiver() {
		selectGroupReceiver = new SelectGroupReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yl.selectgroup.left");
		filter.addAction("com.yl.selectgroup.right");
		registerReceiver(selectGroupReceiver, filter);
	}

	/**
	 * Decides whether the service may run. Without a SIM number it stops. A cached session with
	 * the success code starts work at once, with no request. A cached failure or no session sends
	 * a new authorization request, whose callbacks start or stop the service.
	 */
	private void authorize() {
		String simCardNumber = DeviceUtils.getSimCardNumber(this);
		if (StringUtils.isEmpty(simCardNumber)) {
			logger.error("检测不到手机卡!");
			CallLauncher.showShortToast(
					this,
					new StringBuilder(String.valueOf(getString(StringRes.APP_NAME)))
							.append(": 请检测手机卡是否插好！").toString());
			stopSelf();
		} else if (sessionState.authInfo != null) {
			if (sessionState.authInfo.code == ServerApi.successCode) {
				startServices();
			} else {
				ApiRequester requester = new ApiRequester(this.requestQueue);
				try {
					requester.auth(simCardNumber, this, authCallback,
							new AuthErrorCallback(this));
				} catch (Exception ex) {
					// A request that fails before being sent stops the service just like a
					// rejected one.
					logger.error("授权异常", ex);
					stopSelf();
				}
			}
		} else {
			ApiRequester requester = new ApiRequester(this.requestQueue);
			try {
				requester.auth(simCardNumber, this, authCallback,
						new AuthErrorCallback(this));
			} catch (Exception ex) {
				logger.error("授权异常", ex);
				stopSelf();
			}
		}
	}
	
	private Handler createHandler(){
		return new MainServiceHandler(this);
	}

	/**
	 * Runs the terminal-name download on its own thread, keeping that request work off the main
	 * thread.
	 */
	private void fetchTerminalNames() {
		new TerminalNameThread(this).start();
	}

	/**
	 * Starts and binds the live-video call service with the same session credentials as the talk
	 * service. It shares talkServiceConnection and the talkServiceBound flag; start or bind
	 * failures are logged.
	 */
	private void startLinphoneService() {
		final Intent linphoneServiceIntent = new Intent(
				"action.cari.linphoneservice");
		linphoneServiceIntent.setPackage("com.dallevio.richtalk.linphone");
		AuthInfoEntity authInfoEntity = this.sessionState.authInfo;
		linphoneServiceIntent.putExtra("terminal", authInfoEntity.tel);
		linphoneServiceIntent.putExtra("password",
				authInfoEntity.multiMediaPassword);
		linphoneServiceIntent.putExtra("host", authInfoEntity.multiMediaHost);
		linphoneServiceIntent.putExtra("port", authInfoEntity.multiMediaPort);

		if (StringUtils.isEmpty(authInfoEntity.multiMediaHost)) {
			CallLauncher.showShortToast(this, "未设置对讲平台，请联系管理员");
		} else {
			logger.info("启动对讲");
			try {
				startService(linphoneServiceIntent);
				bindService(linphoneServiceIntent, talkServiceConnection,
						Context.BIND_AUTO_CREATE);
				talkServiceBound = true;
			} catch (Exception ex) {
				logger.error("启动对讲服务失败", ex);
			}
		}
	}

	private void startHeartbeat() {
		logger.info("心跳---> 主服务首次启动心跳......");
		if (DeviceUtils.sdkVersion < Build.VERSION_CODES.KITKAT) {
			HeartbeatManager.getInstance(this).sendHeartbeat();
		} else {
			HeartbeatManager.getInstance(this).sendHeartbeat();
		}
	}

	/**
	 * Starts the guard services, then sets an alarm 10000 ms ahead that delivers
	 * ACTION_CHECK_ALIVE to CheckAliveAlarmReceiver. From KitKat on the exact variant is used,
	 * because ordinary alarms may be deferred there.
	 */
	private void scheduleCheckAlive() {
		startGuardService();
		if (DeviceUtils.sdkVersion < Build.VERSION_CODES.KITKAT) {
			DeviceUtils.setAlarm(this, System.currentTimeMillis() + 10000,
					Constants.ACTION_CHECK_ALIVE, CheckAliveAlarmReceiver.class);
		} else {
			DeviceUtils.setExactAlarm(this, System.currentTimeMillis() + 10000,
					Constants.ACTION_CHECK_ALIVE, CheckAliveAlarmReceiver.class);
		}
	}

	/**
	 * The bundled GuardService is always started; the external guard package is started, with
	 * autostart set, only when DeviceUtils reports a version code of zero or more for it.
	 */
	private void startGuardService() {
		Intent guardServiceIntent = new Intent(this, GuardService.class);
		guardServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(guardServiceIntent);
		if (DeviceUtils.getPackageVersionCode(this, "com.cari.guard") >= 0) {
			Intent cariGuardIntent = new Intent();
			cariGuardIntent.setAction("action.cari.guardservice");
			cariGuardIntent.putExtra("autostart", true);
			cariGuardIntent.setPackage("com.cari.guard");
			startService(cariGuardIntent);
		}
	}

	/**
	 * Reads GPS and network state. GPS off shows notification 10001 and GPS on cancels it; network
	 * state is only logged. Called at startup and by locationObserver on each setting change.
	 */
	final void reportLocationState() {
		boolean isGpsEnabled = DeviceUtils.isGpsEnabled(this);
		boolean isNetEnabled = DeviceUtils.isNetworkEnabled(this);
		String gpsMessage;
		if (!isGpsEnabled) {
			gpsMessage = "GPS处于关闭状态!";
			DeviceUtils.showNotification(10001, this,
					getString(StringRes.APP_NAME), gpsMessage, gpsMessage);
		} else {
			gpsMessage = "GPS处于开启状态!";
			DeviceUtils.cancelNotification(10001, this);
		}
		String netMessage;
		if (!isNetEnabled) {
			netMessage = "网络处于关闭状态!";
		} else {
			netMessage = "网络处于开启状态!";
		}
		logger.info(new StringBuilder("主服务监听GPS状态--> ").append(gpsMessage)
				.append("---").append(netMessage).toString());
	}

	/**
	 * Runs once authorization has succeeded. The fixed steps come first, then the optional
	 * services chosen by enabled modules. Live video starts when report_livevideo is enabled. The
	 * external call service starts when qchat_call is enabled, RichTalk is not enabled for the
	 * account, and the device is not the one excluded model.
	 */
	public void startServices() {
		startForegroundWithMessage("点击可见主页");
		startHeartbeat();
		registerConnectivityReceiver();
		reportLocationState();
		registerLocationObserver();
		scheduleCheckAlive();
		// Read from AppSettings here, while the call below takes the terminal number from the
		// session's authInfo.
		AuthInfoEntity authInfoEntity = AppSettings.getAuthInfo(this);
		if (AppSettings.hasModule(this,
				"report_livevideo")) {
			startLinphoneService();
		}
		if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.model)) {
			if (!authInfoEntity.enabledRichTalk
					&& AppSettings.hasModule(this,
							"qchat_call")) {
				startQChatCall(sessionState.authInfo.tel);
			}
		}
	}

	/**
	 * Goes foreground with a notification that opens ViewPagerActivity; if DeviceUtils reports the
	 * network disabled, the service calls stopSelf instead and no notification is posted.
	 */
	public void startForegroundWithMessage(String message) {
		if (!DeviceUtils.isNetworkEnabled(this)) {
			stopSelf();
		} else {
			Intent notificationIntent = new Intent(this, ViewPagerActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			this.foregroundNotification = DeviceUtils.createNotification(
					notificationId, MainService.this,
					getString(StringRes.APP_NAME), message, new StringBuilder(String
							.valueOf(getString(StringRes.APP_NAME))).append("已经启动").toString(),
					pendingIntent);
			startForeground(notificationId, this.foregroundNotification);
		}
	}

	/**
	 * Up to KitKat the observer watches the location_providers_allowed secure setting, and on
	 * later versions the location_mode setting; descendants of the URI are not observed.
	 */
	public void registerLocationObserver() {
		if (DeviceUtils.sdkVersion <= Build.VERSION_CODES.KITKAT) {
			getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("location_providers_allowed"),
					false, this.locationObserver);
		} else {
			getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("location_mode"), false,
					this.locationObserver);
		}
	}

	/**
	 * Registered at runtime for connectivity change broadcasts; the receiver is kept so onDestroy
	 * can unregister it.
	 */
	public void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.connectivityReceiver = new ConnectivityReceiver();
		registerReceiver(this.connectivityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		logger.info("手机退出 onDestroy()");
		super.onDestroy();
		// Removes the foreground notification along with leaving the foreground.
		stopForeground(true);

		try {
			// Session-clearing failures are logged so the rest of the cleanup still runs.
			AppSettings.clearSession(this);
		} catch (Exception ex) {
			logger.error("清除全局变量异常", ex);
		}

		// Each receiver is unregistered only if it was created; the connectivity receiver stays
		// null when startServices never ran.
		if (this.connectivityReceiver != null) {
			unregisterReceiver(this.connectivityReceiver);
		}

		if (this.recordVideoReceiver != null) {
			unregisterReceiver(this.recordVideoReceiver);
		}

		if (this.selectGroupReceiver != null) {
			unregisterReceiver(this.selectGroupReceiver);
		}

		if (this.talkServiceBound) {
			unbindService(this.talkServiceConnection);
		}

		// When the guard preference is false, the guard check is cancelled and the bundled guard
		// service is stopped; when it is true, the guard services are started again.
		GuardPreferences guardPrefs = GuardPreferences.getInstance(this);
		if (!guardPrefs.getBoolean(GuardService.PREF_GUARD_ACTION, false)) {
			DeviceUtils.cancelGuardCheck(this);
			Intent guardIntent = new Intent(this, GuardService.class);
			stopService(guardIntent);
		} else {
			startGuardService();
		}

		getContentResolver().unregisterContentObserver(this.locationObserver);
		// The exit broadcast is sent last, after all registrations are released.
		AppExitHelper.sendExitBroadcast(this);
	}

}
