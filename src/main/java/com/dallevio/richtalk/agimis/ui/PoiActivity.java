/*
 * Drives a map screen for collecting a point of interest. onCreate starts a LocationTracker that
 * reports through the handler, and handleLocation stores the converted coordinates and address,
 * then places or recentres the map. savePoi checks that a fix and a name exist, URL-encodes the
 * inputs into addPoiUrl and posts it through a FormPostTask. showSaveResult reports the reply as a
 * toast and clears the inputs. The location fields start at -1 and stay there until the first fix
 * arrives, which keeps savePoi from submitting.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.location.LocationTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class PoiActivity extends FragmentActivity {
    private TextView addressView;
    private ImageView backButton;
    private BaiduMap baiduMap;
    private EditText nameInput;
    private EditText remarkInput;
    private ProgressDialog progressDialog;
    private LocationTracker locator;
    /**
     * A value of -1 means no fix has arrived yet. savePoi accepts only coordinates above zero, so
     * both values must be replaced by handleLocation before anything is sent.
     */
    private Double latitude = -1D, longitude = -1D;
    private String address;
    HttpClient httpClient;
    /**
     * Filled by String.format with six %s arguments in this order: encoded name, longitude,
     * latitude, encoded address, encoded remark and the session's orgId. Longitude comes before
     * latitude here.
     */
    public static String addPoiUrl = "http://poi-service.example/w8/mapSerMng/mapcrl?act=addpoi&poiname=%s&lon=%s&lat=%s&poiaddr=%s&remark=%s&key&comid=%s&userkey&noteType&run&flag=1";
    Logger logger;
    private boolean mapShown = false;
    /**
     * Handed to LocationTracker in startLocating, so location results come back through this
     * handler.
     */
    Handler handler = new PoiHandler(this);
    private SessionState session;

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so null or any other reply
     * counts as failure. The name and remark fields are cleared either way.
     */
    void showSaveResult(String reply) {
        boolean success = Boolean.valueOf(reply);
        String result;
        if (success) {
            result = "数据采集成功";
        } else {
            result = "数据采集失败";
        }
        nameInput.setText("");
        remarkInput.setText("");
        CallLauncher.showShortToast(this, result);
    }

    /**
     * The URL already carries every value, so the map passed in is empty. The POST itself runs in
     * FormPostTask.
     */
    private void submitPoi(String url, Map props) {
        FormPostTask task = new FormPostTask(this, props);
        task.execute(url);
    }

    public void initViews() {
        addressView = (TextView) this.findViewById(IdRes.poiAddress);
        nameInput = (EditText) this.findViewById(IdRes.poiName);
        remarkInput = (EditText) this.findViewById(IdRes.poiRemark);
        backButton = (ImageView) this.findViewById(IdRes.titleBack);
        PoiBackListener backListener = new PoiBackListener(this);
        backButton.setOnClickListener(backListener);
        TextView titleView = (TextView) this.findViewById(IdRes.titleText);
        titleView.setText("自助采集");
        addressView.setText(address);
        Button submitButton = (Button) this.findViewById(IdRes.poiSubmit);
        submitButton.setOnClickListener(new PoiActionListener(this));
    }

    /**
     * Used for the first fix only. It centres the map, adds a draggable marker, zooms to 19 and
     * sets mapShown, so later fixes take the moveMap path and no second marker is added.
     */
    public void showMarker(double lat, double lng) {
        LatLng latlng = new LatLng(lat, lng); //经纬
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latlng);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
                IdRes.map);
        BaiduMap baiduMap = mapFragment.getBaiduMap();
        baiduMap.setMapStatus(status);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(DrawableIds.poiMarker);
        MarkerOptions overlayOptions = new MarkerOptions().position(latlng).icon(bitmap).zIndex(9)
                .draggable(true);
        // Keeps the map in the field because moveMap depends on it, and moveMap runs only after
        // this method has set mapShown.
        this.baiduMap = mapFragment.getBaiduMap();
        this.baiduMap.addOverlay(overlayOptions);

        MapStatusUpdate zoomStatus = MapStatusUpdateFactory.zoomTo(19);
        this.baiduMap.setMapStatus(zoomStatus);
        this.baiduMap.setMyLocationEnabled(true);

        mapShown = true;
    }

    /**
     * The stored latitude and longitude, which savePoi submits, are the WGS-84 result of the
     * conversion. The map, however, receives the location's own unconverted values. The address is
     * taken from the location and shown in addressView, and the waiting dialog is dismissed.
     */
    public void handleLocation(Message msg) {
        BDLocation location = (BDLocation) msg.obj;
        Coordinate wgs84 = CoordinateConverter2.bd09ToWgs84(location.getLatitude(), location.getLongitude());
        latitude = wgs84.getLatitude();
        longitude = wgs84.getLongitude();
        address = location.getAddrStr();
        progressDialog.cancel();
        addressView.setText(address);
        if (mapShown) {
            moveMap(location.getLatitude(), location.getLongitude());
        } else {
            showMarker(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * The dialog is cancelable, so the user can dismiss it while tracking continues. It is
     * cancelled again when a fix arrives or locating fails.
     */
    public void startLocating() {
        progressDialog.setMessage("正在获取位置信息，请稍等...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        locator = new LocationTracker(this, handler);
    }

    /**
     * Recentres at zoom 18 without adding a marker.
     */
    public void moveMap(double lat, double lng) {
        LatLng latlng = new LatLng(lat, lng); //经纬
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(
                latlng).zoom(18).build());
        baiduMap.setMapStatus(status);
    }

    public void onLocateFailed() {
        CallLauncher.showShortToast(this, "获取定位失败");
        progressDialog.cancel();
    }

    public void savePoi() {
        try {
            // A zero or negative value on either axis is treated as no fix, and only a warning
            // toast is shown.
            if (latitude > 0 && longitude > 0) {
                String name = nameInput.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    CallLauncher.showShortToast(this, "请填写名称！");
                } else {
                    String remark = remarkInput.getText().toString();
                    // The address is read back from the view, not taken from the address field, so
                    // it matches what the user sees.
                    String address = addressView.getText().toString();
                    // Encoding keeps spaces, '&' and non-ASCII text from breaking the query
                    // string. "utf-8" is always supported, so the catch below is needed only to
                    // satisfy the compiler.
                    name = URLEncoder.encode(name, "utf-8");
                    remark = URLEncoder.encode(remark, "utf-8");
                    address = URLEncoder.encode(address, "utf-8");
                    // Double values format through %s as Double.toString. For example, a longitude
                    // of 116.4 appears as "116.4".
                    submitPoi(String.format(addPoiUrl, name, longitude, latitude, address, remark,
                            session.authInfo.orgId), new HashMap<String, String>());
                }
            } else {
                CallLauncher.showLongToast(this, "系统未定位到经纬度，请稍后再试");
            }
        } catch (UnsupportedEncodingException e) {
            CallLauncher.showLongToast(this, "系统错误，请稍后再试");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before setContentView inflates a layout that holds the Baidu
        // map fragment.
        SDKInitializer.initialize(getApplicationContext());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityPoi);
        logger = Logger.getLogger(MapActivity.class);
        httpClient = new DefaultHttpClient();
        // The dialog must exist before startLocating, because that method configures and shows it
        // straight away.
        progressDialog = new ProgressDialog(this);
        session = AppSettings.getSession(getApplicationContext());
        startLocating();
        this.initViews();
    }
}
