/*
 * Shows the location status held in the shared SessionState and lets the user switch periodic
 * location reporting on and off. onCreate loads the session, binds the views and calls
 * refreshView. refreshView fills the labels from session.config and session.location, and on its
 * first full pass it starts a Timer that runs LocationTimerTask every 5 seconds. onDestroy cancels
 * that timer. switchGps, triggered from the checkbox listener, updates LocationReporter,
 * session.active and the labels together.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.location.LocationReporter;

import java.util.Timer;

/**
 * 定位详情
 * 
 */
public class LocationActivity extends BaseActivity {

    private CheckBox gpsSwitch;

    private TextView locTypeView;
    private TextView locDescView;
    private TextView locTimeView;

    private TextView gpsStateView;
    private TextView wifiStateView;
    private TextView networkStateView;

    private TextView statusView;
    private TextView intervalView;

    private SessionState session;

    /**
     * Guards refreshView so that only one Timer is ever created, however often the method runs.
     */
    private boolean timerStarted = false;

    Timer timer;
    Handler handler = new LocationHandler(this);

    private void bindViews() {
        locTypeView = (TextView) this.findViewById(IdRes.locType);
        intervalView = (TextView) this.findViewById(IdRes.reportInterval);
        gpsSwitch = (CheckBox) this.findViewById(IdRes.gpsSwitch);
        locDescView = (TextView) this.findViewById(IdRes.locDesc);
        locTimeView = (TextView) this.findViewById(IdRes.locTime);
        gpsStateView = (TextView) this.findViewById(IdRes.gpsState);
        statusView = (TextView) this.findViewById(IdRes.locStatus);
        wifiStateView = (TextView) this.findViewById(IdRes.wifiState);
        networkStateView = (TextView) this.findViewById(IdRes.networkState);

        gpsSwitch.setOnCheckedChangeListener(new LocationCheckedListener(this));
    }

    /**
     * 显示状态数据
     */
    final void refreshView() {
        // Returning here also skips starting the timer, so timer stays null when there is no
        // config.
        if (session.config == null) {
            
            CallLauncher.showShortToast(this, "无法获取配置信息");
            return;
        }

        // GC being null and GC being 0 are both treated as GPS off. In that case the switch is
        // disabled and session.active is not consulted.
        if (session.config.GC == null || session.config.GC == 0) {
            
            CallLauncher.showShortToast(this, "配置未开启GPS");
            gpsSwitch.setEnabled(false);
            statusView.setText("定位关闭");
        } else {

            gpsSwitch.setEnabled(true);
            // The switch and status label mirror session.active without calling LocationReporter.
            if (session.active) {

                updateGpsState(true);
            } else {

                updateGpsState(false);
            }
        }

        // GPS启动状态
        String gpsState = session.config.GC == null
                || session.config.GC == 0 ? "关闭" : "开启";
        gpsStateView.setText(gpsState);

        // 汇报间隔描述
        intervalView.setText(session.config.AY + "组/" + session.config.HG + "s");

        // 位置
        if (session.location == null) {

            // This toast repeats on every refresh for as long as session.location is null.
            CallLauncher.showShortToast(this, "没有定位数据请开启定位");
            locTypeView.setText("无");
            locDescView.setText("无");
            locTimeView.setText("无");
        } else {

            // The numeric type code becomes a label through describeLocType, and loctime is
            // formatted as milliseconds.
            locTypeView.setText(describeLocType(session.location.getLocType()));
            locDescView.setText(session.location.getLocDesc());
            locTimeView.setText(DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss",
                    session.location.getLoctime()));
        }

        // 网络
        networkStateView.setText(DeviceUtils.isNetworkEnabled(this) ? "开启" : "关闭");

        // wifi描述
        wifiStateView.setText(DeviceUtils.getWifiInfo(this));

        // With a delay of 0, the task runs at once and then every 5000 ms. TimerTask code runs on
        // the Timer's own thread, not on the UI thread.
        if (!timerStarted) {

            timer = new Timer();
            timer.schedule(new LocationTimerTask(this), 0, 5000);
            timerStarted = true;
        }
    }

    /**
     * 动态刷新定位描述
     * 
     * @param isChecked
     */
    final void switchGps(boolean isChecked) {
        // Keeps LocationReporter, session.active and the checkbox in step. On a CompoundButton,
        // setChecked with the current state does not fire the change listener again.
        if (isChecked) {
            // 开启定位
            LocationReporter.setPeriodicLocation(this,true);
            statusView.setText("定位中");
            session.active = true;
            gpsSwitch.setChecked(true);
        } else {
            // 关闭定位
            LocationReporter.setPeriodicLocation(this,false);
            statusView.setText("定位关闭");
            session.active = false;
            gpsSwitch.setChecked(false);
        }
    }

    /**
     * Maps the known codes 0, 2, 6 and 10004 to fixed labels. Any other code, for example 1, falls
     * through to the generic label. The label for 2 ends with a trailing space.
     */
    public String describeLocType(int locType) {

        String locTypeStr = "";
        if (locType == 0) {
            locTypeStr = "基站定位";
        } else if (locType == 2) {
            locTypeStr = "网络定位 ";
        } else if (locType == 6) {
            locTypeStr = "GPS定位";
        } else if (locType == 10004) {
            locTypeStr = "定位失败";
        } else {
            locTypeStr = "无法获取定位方式";
        }
        return locTypeStr;
    }

    /**
     * GPS状态标签
     * 
     * @param state
     */
    public void updateGpsState(boolean state) {

        // Changes only the checkbox and status label. Unlike switchGps, it does not touch
        // LocationReporter or session.active.
        if (state) {
            statusView.setText("定位中");
            gpsSwitch.setChecked(true);
        } else {
            gpsSwitch.setChecked(false);
            statusView.setText("定位关闭");
        }
    }

    public void onBackView(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLocation);

        session = AppSettings.getSession(this.getApplicationContext());
        bindViews();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // timer is null when refreshView returned early because there was no config.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
