/*
 * Shows an attendance point on a Baidu map and checks the user in when both their position and the
 * clock fall inside that point's limits. onCreate reads the target point, time window and allowed
 * distance from the launching intent, then initViews draws the map with a marker on the target. A
 * position comes either from a recent session fix in requestLocation or from a LocationTracker
 * given the activity's handler, and onLocationReceived handles a BD09 result. Both paths call
 * updateMyLocation and then checkLocationAndTime, which calls submitCheckIn only when the distance
 * and time tests both pass. A successful reply in onCheckInResult sets checkedIn, so the back key
 * returns a "refurbish" extra to the caller.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.location.LocationTracker;
import com.dallevio.richtalk.agimis.net.AttendanceApi;

import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class MapActivity extends FragmentActivity {

	/**
	 * Target point from the intent, kept in GPS coordinates; it is converted to the map's frame
	 * only for display.
	 */
	private Double longitude;
	private Double latitude;
	private Integer timediff;
	private Integer allowedDistance;
	private String terminal;
	private String placeName;
	private String timediffText;
	private String distanceText;
	private String attendanceId;
	private String attTime;
	private Integer isSuccess;
	RelativeLayout attendanceLayout;
	private ImageView backButton;
	private ImageView statusIcon;
	private TextView statusText;
	private LocationTracker locationFetcher;
	/**
	 * -1 means no fix yet, because checkLocationAndTime accepts a position only when both values
	 * are above zero.
	 */
	private Double currentLongitude = -1d;
	private Double currentLatitude = -1d;
	/**
	 * Only the first position update reframes the map, so later fixes do not keep moving the
	 * camera.
	 */
	private boolean firstLocate = true;
	private BaiduMap baiduMap;
	private Logger logger;
	private ProgressDialog progressDialog;
	/**
	 * An isSuccess extra equal to this value means the point was already checked in, and initViews
	 * shows it as done.
	 */
	private int successValue = 1;
	/**
	 * Set only by a successful check-in and handed to finishWithResult when the back key is
	 * pressed.
	 */
	boolean checkedIn = false;
	private SessionState userSession;
	private RequestQueue requestQueue;
	private ResponseListener responseListener = new MapDataCallback(this);
	Handler handler = new MapHandler(this);

	/**
	 * The "refurbish" extra is added only when refurbish is true; otherwise the caller gets
	 * RESULT_OK with no extra.
	 */
	void finishWithResult(boolean refurbish) {
		Intent intent = new Intent(this, AttendanceActivity.class);
		if (refurbish)
			intent.putExtra("refurbish", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Puts the time of day of attTime onto the date of now and asks DateUtil whether now is within
	 * the given minutes of it. For example, attTime at 09:00:00 and now on day D gives a start
	 * time of D 09:00:00.
	 */
	private boolean isWithinTimeWindow(Date attTime, Date now,Integer minutes){
		String date = DateUtil.formatDate(now, "yyyy-MM-dd");
		String startTimeString = date + " "
				+ DateUtil.formatDate(attTime, "HH:mm:ss");
		Date startTime = DateUtil.parseDate(startTimeString, "yyyy-MM-dd HH:mm:ss");
		return DateUtil.isWithinMinutes(now, startTime, minutes);		
	}

	/**
	 * Equal values count as inside, so 200 m against an allowed 200 m passes.
	 */
	private boolean isWithinRange(double distance, double offset) {
		return offset - distance >= 0;
	}

	/**
	 * Must run before initViews, because initMap reads latitude and longitude. A missing int or
	 * double extra comes back as 0 from Bundle, and a missing string comes back as null.
	 */
	public void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		this.attendanceId = bundle.getString("id");
		this.terminal = bundle.getString("terminal");
		this.longitude = bundle.getDouble("longitude");
		this.latitude = bundle.getDouble("latitude");
		this.timediffText = bundle.getString("timediffStr");
		this.distanceText = bundle.getString("distanceStr");
		this.placeName = bundle.getString("name");
		this.timediff = bundle.getInt("timediff");
		this.allowedDistance = bundle.getInt("distance");
		this.attTime = bundle.getString("attTime");
		this.isSuccess=bundle.getInt("isSuccess");
	}

	/**
	 * Takes WGS84 values and shows them as the blue my-location dot. On the first call it also
	 * fits the camera to a box holding both the user and the target, so both are visible.
	 */
	public void updateMyLocation(double latitude, double longitude) {
		// The arguments are passed longitude first, and the returned coordinate replaces both
		// parameters, so every later line uses the converted values.
		LatLng coordinate = DeviceUtils.toLatLng(longitude, latitude);
		latitude = coordinate.latitude;
		longitude = coordinate.longitude;
		MyLocationData locData = new MyLocationData.Builder()
				.direction(100).latitude(latitude).longitude(longitude).build();
		baiduMap.setMyLocationData(locData);

		if (firstLocate) {
			firstLocate = false;
			LatLng source = new LatLng(latitude, longitude);
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			// The target is converted from GPS in the same way as in initMap, so the framing box
			// matches the marker.
			converter
					.coord(new LatLng(this.latitude,
							this.longitude));
			LatLng target = converter.convert();
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(source);
			builder.include(target);
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLngBounds(builder.build());
			baiduMap.animateMapStatus(msu);
		}
	}

	/**
	 * The BD09 result is turned into WGS84 before it is stored, so the distance check compares it
	 * with the target in the same frame.
	 */
	public void onLocationReceived(Message msg) {
		progressDialog.cancel();
		BDLocation location = (BDLocation) msg.obj;
		Coordinate coordinate = CoordinateConverter2.bd09ToWgs84(
				location.getLatitude(), location.getLongitude());
		this.currentLongitude = coordinate.getLongitude();
		this.currentLatitude = coordinate.getLatitude();
		updateMyLocation(currentLatitude, currentLongitude);
		checkLocationAndTime();
	}

	public void onCheckInResult(JSONObject response) {
		// optBoolean gives false for a missing key, so a reply without checkResult is treated as
		// failure.
		if (response.optBoolean("checkResult")) {
			CallLauncher.showShortToast(this, "考勤成功");		
			// Disabling the layout stops a second submission once the check-in has succeeded.
			attendanceLayout.setEnabled(false);
			statusIcon.setImageResource(DrawableIds.attendance_done);
			statusText.setTextColor(getResources().getColor(ColorRes.attendance_done_text));
			checkedIn = true;
		} else {
			CallLauncher.showShortToast(this, "考勤失败");
		}
	}

	/**
	 * Builds the map first, then fills the texts. The progress dialog is created last, and
	 * requestLocation and checkLocationAndTime use it, so they need this method to have run.
	 */
	public void initViews() {
		initMap();
		this.backButton = (ImageView) findViewById(IdRes.map_back_button);
		this.backButton.setOnClickListener(new MapRouteClickListener(this));
		TextView timediffView = (TextView) findViewById(IdRes.map_timediff_text);
		timediffView.setText(this.timediffText);
		TextView distanceView = (TextView) findViewById(IdRes.map_distance_text);
		distanceView.setText(this.distanceText);
		TextView placeNameView = (TextView) findViewById(IdRes.map_title_text);
		if (placeName != null) {
			// Names of up to 6 characters are shown whole. Longer names keep their first 5
			// characters and gain "...", so an 8-character name shows 5 characters plus the dots.
			if (placeName.length() <= 6)
				placeNameView.setText("\"" + placeName + "\"考勤点详情");
			else
				placeNameView.setText("\"" + placeName.substring(0, 5)
						+ "...\"考勤点详情");
		} else {
			placeNameView.setText("考勤点详情");
		}

		this.attendanceLayout = (RelativeLayout) findViewById(IdRes.map_attendance_layout);
		this.statusIcon = (ImageView) findViewById(IdRes.map_attendance_icon);
		this.statusText = (TextView) findViewById(IdRes.map_attendance_text);
		attendanceLayout.setOnClickListener(new MapClickListener(this));
		// isSuccess is unboxed for the comparison with the int value.
		if(this.isSuccess==successValue){
			statusIcon.setImageResource(DrawableIds.attendance_done);
			statusText.setTextColor(getResources().getColor(ColorRes.attendance_done_text));
			attendanceLayout.setEnabled(false);
		}
		this.progressDialog = new ProgressDialog(this);
	}

	/**
	 * Tests distance first, then time, and submits only when both pass. Each failure gets its own
	 * toast.
	 */
	public void checkLocationAndTime() {
		progressDialog.cancel();
		// The -1 starting values fail this test, so the user is told no position was found instead
		// of a check-in being attempted.
		if (currentLongitude > 0 && currentLatitude > 0) {
			Double distance = DistanceUtil
					.getDistance(new LatLng(currentLatitude, currentLongitude),
							new LatLng(latitude, longitude));
			if (!isWithinRange(distance.doubleValue(),
					Double.valueOf(allowedDistance.intValue()).doubleValue())) {
				CallLauncher.showShortToast(this, "考勤失败,当前位置超过规定范围");
			} else {
				// Formatting and parsing with "HH:mm:ss" drops the date, so both values are times
				// of day before the window test.
				Date now = DateUtil.parseDate(DateUtil.formatNow("HH:mm:ss"), "HH:mm:ss");
				Date attendTime = DateUtil.parseDate(attTime, "HH:mm:ss");
				if(!isWithinTimeWindow(attendTime,now,timediff)){
					CallLauncher.showShortToast(this, "考勤失败,当前时间不在规定范围内");
				}else{
					submitCheckIn();
				}
			}
		} else {
			CallLauncher.showShortToast(this, "系统未定位到经纬度，请稍后再试");
		}
	}

	/**
	 * Sends nothing and shows nothing when there is no network. The posted coordinates are the
	 * WGS84 current position, and gpsTime is the current time in milliseconds since the epoch.
	 */
	public void submitCheckIn() {
		try {
			if (DeviceUtils.isNetworkAvailable(this)) {
				AttendanceApi api = new AttendanceApi(requestQueue);
				JSONObject request = new JSONObject();
				request.put("terminal", this.terminal);
				request.put("longitude", this.currentLongitude);
				request.put("latitude", this.currentLatitude);
				request.put("attendanceid", this.attendanceId);
				request.put("gpsTime", new Date().getTime());
				api.sendAttendance(this, request, responseListener, null);
			}
		} catch (Exception ex) {
			logger.error("考勤操作失败", ex);
		}
	}

	/**
	 * The target is converted from GPS to the map's frame, then centred, marked with a draggable
	 * marker and zoomed to 19. baiduMap is assigned here, so updateMyLocation depends on this
	 * having run.
	 */
	public void initMap() {
		LatLng source = new LatLng(this.latitude, this.longitude);
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(source);
		LatLng target = converter.convert();
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(target);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(IdRes.map_fragment);
		mapFragment.getBaiduMap().setMapStatus(status);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(DrawableIds.map_marker);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(target)
				.icon(bitmap).zIndex(9).draggable(true);
		baiduMap = mapFragment.getBaiduMap();
		baiduMap.addOverlay(option);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
		baiduMap.setMapStatus(msu);
		// The my-location layer must be enabled for the data set in updateMyLocation to be drawn.
		baiduMap.setMyLocationEnabled(true);
	}

	/**
	 * Reuses the session's stored fix when its time is within Constants.DEFAULT_PAGE_SIZE seconds
	 * of now. Otherwise it shows a cancellable dialog and starts a LocationTracker on the
	 * activity's handler. The dialog is cancelled again in onLocationReceived, onLocationFailed
	 * and checkLocationAndTime.
	 */
	public void requestLocation() {
		if (userSession.location != null
				&& DateUtil.isWithinSeconds(
						new Date(userSession.location.getLoctime()), new Date(),
						Constants.DEFAULT_PAGE_SIZE)) {
			currentLongitude = userSession.location.getLongitude();
			currentLatitude = userSession.location.getLattitude();
			updateMyLocation(currentLatitude, currentLongitude);
			checkLocationAndTime();
		} else {
			progressDialog.setMessage("正在获取位置信息，请稍等...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			locationFetcher = new LocationTracker(this, handler);
		}
	}

	public void onLocationFailed() {
		CallLauncher.showShortToast(this, "获取定位失败");
		progressDialog.cancel();
	}

	/**
	 * The Baidu SDK is initialised before setContentView inflates the layout that holds the map
	 * fragment. requestWindowFeature also has to come before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_map);
		logger = Logger.getLogger(MapActivity.class);
		userSession = AppSettings.getSession(getApplicationContext());
		// The intent extras are read before initViews, which uses them to place the map and fill
		// the texts.
		readIntentExtras();
		initViews();
	}

	/**
	 * Back returns the result and still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(checkedIn);
		}
		return super.onKeyDown(keyCode, event);
	}
}
