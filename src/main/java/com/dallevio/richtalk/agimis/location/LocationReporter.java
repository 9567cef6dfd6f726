/*
 * Collects location fixes into the shared session and uploads them in batches.
 * handleSystemLocation turns an Android Location into a MyLocationEntity, stores it as the latest
 * location, appends it to session.items and calls report once the list reaches config.AY entries,
 * or at once when no AY is set. report takes the entries out of the list from AppSettings.getItems
 * before sending and puts them back at the front if the request fails, so unsent fixes wait for
 * the next report. setPeriodicLocation turns alarm-driven location requests on, or flushes the
 * queue and cancels them.
 */
package com.dallevio.richtalk.agimis.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.net.ApiRequester;
import com.dallevio.richtalk.agimis.receiver.RequestLocAlarmReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 位置上报: 定位结果存入会话(location, items), 攒够 config.AY 组后上报平台服务器.
 */
public class LocationReporter {

	private static Logger logger = Logger.getLogger(LocationReporter.class);

	private Context context;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;

	public LocationReporter(Context context) {
		this.context = context;
	}

	public void setLocationMode(LocationMode locationMode) {
		logger.info("定位模式---> " + locationMode);
		this.locationMode = locationMode;
	}

	/**
	 * lon and lat come separately from location, so the caller decides the stored coordinates,
	 * while time, provider, accuracy, speed, altitude and bearing are read from location.
	 */
	public void handleSystemLocation(Location location, final double lon, final double lat) {
		final MyLocationEntity entity = new MyLocationEntity();
		entity.setLongitude(lon);
		entity.setLattitude(lat);
		entity.setLoctime(location.getTime());
		// 6 GPS定位, 2 网络定位
		entity.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 6 : 2);
		entity.setAccuracy(location.getAccuracy());
		entity.setRadius(location.getAccuracy());
		entity.setSpeed(location.getSpeed());
		entity.setHorSpeed(location.getSpeed());
		entity.setAltitude(location.getAltitude());
		entity.setDirection(location.getBearing());
		// 地址解析可能耗时, 不在主线程做
		new Thread() {
			@Override
			public void run() {
				entity.setLocDesc(LocationTracker.getAddress(context, lat, lon));
			}
		}.start();

		SessionState session = AppSettings.getSession(context);
		session.location = entity;
		session.items.add(entity);
		// A null config or AY reports every fix; with AY = 5 the fifth queued fix triggers a
		// report, and if report finds no network the items stay queued so every later fix tries
		// again.
		Integer groups = session.config == null ? null : session.config.AY;
		if (groups == null || session.items.size() >= groups) {
			report();
		}
	}

	/**
	 * 关闭定位: 未上报的位置先报上去
	 */
	public void stop() {
		logger.info("位置上报---> 停止");
		// Nothing is sent when the queue is empty; without network report returns early and leaves
		// the items queued.
		if (!AppSettings.getItems(context).isEmpty()) {
			report();
		}
	}

	private void report() {
		if (!CallLauncher.checkNetwork(context)) {
			return;
		}
		final List items = AppSettings.getItems(context);
		// A copy is sent so the live list can keep changing while the request is in flight.
		final List sent = new ArrayList(items);
		// 发出的位置先移出缓存, 上报途中到达的位置不会再带上它们; 失败的放回去留到下次
		items.removeAll(sent);
		ApiRequester requester = new ApiRequester(RequestManager.getInstance(context).getRequestQueue());
		try {
			// Only failures are handled, so on success the sent fixes simply stay removed.
			requester.reportLocation(AppSettings.getTel(context),
					String.valueOf(DeviceUtils.getVersionCode(context)),
					DeviceUtils.isGpsEnabled(context) ? "1" : "0", sent, context,
					null, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Reinserted at index 0 so the older failed fixes stay ahead of any
							// that arrived during the request.
							items.addAll(0, sent);
						}
					});
		} catch (Exception e) {
			// Covers exceptions thrown while building or queueing the request, before Volley could
			// call the error listener.
			logger.error("位置上报异常", e);
			items.addAll(0, sent);
		}
	}

	/**
	 * 开启或关闭定时定位上报
	 */
	public static void setPeriodicLocation(Context context, boolean on) {
		// The flag is stored first because RequestLocAlarmReceiver.onReceive only locates and
		// reschedules while it is set.
		AppSettings.setActive(context, on);
		if (on) {
			// Takes one fix right away, then arms the alarm for the next HG interval.
			RequestLocAlarmReceiver.requestLocationNow(context);
			RequestLocAlarmReceiver.requestLocationAlarm(context);
		} else {
			// Flushes queued fixes first, then cancels with request code 1002 and the same action
			// and receiver that requestLocationAlarm schedules with.
			AppSettings.getLocationReporter(context).stop();
			DeviceUtils.cancelAlarm(context, Constants.ACTION_REQUEST_LOC,
					RequestLocAlarmReceiver.class, 1002,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}
}
