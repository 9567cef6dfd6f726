/*
 * Settings screen whose sections depend on the authorization info and on the enabled modules.
 * initViews shows the qchat entry only when authorization info exists, RichTalk is disabled and
 * the qchat_call module is present. It shows the live-video panel only with the report_livevideo
 * module, loading the stored video quality into three radio buttons. checkVideoService disables
 * those buttons when the com.dallevio.richtalk.linphone package or the
 * org.linphone.LinphoneService service is missing. A chosen quality is saved under VIDEO_QUALITY
 * and also broadcast.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.StringUtils;

public class SystemSetActivity extends BaseActivity {

    private LinearLayout serviceLayout;

    private RadioButton standardRadio;
    private RadioButton clarityRadio;
    private RadioButton fluencyRadio;

    private TextView statusText;

    private LinearLayout settingsItemLayout;

    private LinearLayout aboutLayout;

    private LinearLayout optionLayout;

    private LinearLayout qchatContainer;
    /**
     * 实时视频设置
     */
    LinearLayout secondPanelLayout;

    LinearLayout firstPanelLayout;

    private LinearLayout qchatLayout;

    /**
     * 选项布局点击事件
     */
    private OnClickListener optionClickListener = new SystemSetOptionClickListener(
            this);

    private OnClickListener qchatClickListener = new QchatSetupClickListener(this);

    private OnClickListener firstPanelClickListener = new SystemSetShowFirstPanelListener(
            this);

    private OnClickListener secondPanelClickListener = new SystemSetShowSecondPanelListener(
            this);

    private OnClickListener settingsItemClickListener = new SettingsItemClickListener(
            this);

    private OnClickListener aboutClickListener = new SystemSetAboutClickListener(
            this);

    /**
     * 加载视频质量参数
     */
    private void loadVideoQuality() {
        // An unset or empty value leaves the radio buttons as the layout defines them. A stored
        // value matching none of the three unchecks all of them, and each known value checks
        // exactly one.
        String videoQuality = PreferenceStore.getInstance(this).getProperty(
                "VIDEO_QUALITY");
        if (!StringUtils.isEmpty(videoQuality)) {
            if ("VIDEO_QUALITY_STANDARD".equals(videoQuality)) {
                standardRadio.setChecked(true);
                clarityRadio.setChecked(false);
                fluencyRadio.setChecked(false);
            } else if ("VIDEO_QUALITY_CLARITY".equals(videoQuality)) {
                standardRadio.setChecked(false);
                clarityRadio.setChecked(true);
                fluencyRadio.setChecked(false);
            } else if ("VIDEO_QUALITY_FLUENCY".equals(videoQuality)) {
                standardRadio.setChecked(false);
                clarityRadio.setChecked(false);
                fluencyRadio.setChecked(true);
            } else {
                standardRadio.setChecked(false);
                clarityRadio.setChecked(false);
                fluencyRadio.setChecked(false);
            }
        }
    }

    /**
     * 禁用全部质量选项
     */
    private void disableQualityOptions() {
        // Only disables the buttons; whichever one is checked stays checked, so the stored choice
        // remains visible.
        standardRadio.setEnabled(false);
        clarityRadio.setEnabled(false);
        fluencyRadio.setEnabled(false);
    }

    // 初始化UI
    public void initViews() {

        optionLayout = (LinearLayout) findViewById(IdRes.option_layout);
        optionLayout.setOnClickListener(optionClickListener);
        qchatContainer = (LinearLayout) findViewById(IdRes.qchat_container);
        qchatLayout = (LinearLayout) findViewById(IdRes.qchat_layout);
        secondPanelLayout = (LinearLayout) findViewById(IdRes.second_panel_layout);
        firstPanelLayout = (LinearLayout) findViewById(IdRes.first_panel_layout);
        serviceLayout = (LinearLayout) findViewById(IdRes.service_layout);
        standardRadio = (RadioButton) findViewById(IdRes.quality_standard);
        clarityRadio = (RadioButton) findViewById(IdRes.quality_clarity);
        fluencyRadio = (RadioButton) findViewById(IdRes.quality_fluency);
        statusText = (TextView) findViewById(IdRes.status_text);
        settingsItemLayout = (LinearLayout) findViewById(IdRes.settings_item_layout);
        aboutLayout = (LinearLayout) findViewById(IdRes.about_layout);

        AuthInfoEntity authInfo = AppSettings.getAuthInfo(SystemSetActivity.this);
        // The qchat entry needs all three conditions: stored authorization info, RichTalk not
        // enabled, and the qchat_call module. A null authInfo hides it.
        if (authInfo != null && !authInfo.enabledRichTalk
                && AppSettings.hasModule(this, "qchat_call")) {
            qchatContainer.setVisibility(View.VISIBLE);
            qchatLayout.setOnClickListener(qchatClickListener);
        } else {
            qchatContainer.setVisibility(View.GONE);
        }

        // With report_livevideo, the second panel is shown and the first is hidden, though both
        // get click listeners. Without the module, both stay hidden and the saved quality is not
        // loaded.
        if (AppSettings.hasModule(this, "report_livevideo")) {
            secondPanelLayout.setVisibility(View.VISIBLE);
            firstPanelLayout.setVisibility(View.GONE);

            secondPanelLayout.setOnClickListener(secondPanelClickListener);
            firstPanelLayout.setOnClickListener(firstPanelClickListener);
            loadVideoQuality();
            this.checkVideoService();
        } else {
            secondPanelLayout.setVisibility(View.GONE);
            firstPanelLayout.setVisibility(View.GONE);
        }
        settingsItemLayout.setOnClickListener(settingsItemClickListener);
        aboutLayout.setOnClickListener(aboutClickListener);

    }

    public void saveVideoQuality(View v) {
        // v must be a RadioButton, or the cast throws. Only a click that leaves the button checked
        // is saved: pressing clarity stores VIDEO_QUALITY_CLARITY and broadcasts action
        // com.dallevio.settingvideo with the extra videoQuality set to the same value. Any id
        // other than the three quality buttons is ignored.
        RadioButton button = (RadioButton) v;
        if (button.isChecked()) {
            PreferenceStore pref = PreferenceStore.getInstance(this);
            if (v.getId() == IdRes.quality_standard) {
                pref.put("VIDEO_QUALITY", "VIDEO_QUALITY_STANDARD");
                Intent intent = new Intent("com.dallevio.settingvideo");
                intent.putExtra("videoQuality", "VIDEO_QUALITY_STANDARD");
                this.sendBroadcast(intent);
            } else if (v.getId() == IdRes.quality_clarity) {
                pref.put("VIDEO_QUALITY", "VIDEO_QUALITY_CLARITY");
                Intent intent = new Intent("com.dallevio.settingvideo");
                intent.putExtra("videoQuality", "VIDEO_QUALITY_CLARITY");
                this.sendBroadcast(intent);
            } else if (v.getId() == IdRes.quality_fluency) {
                pref.put("VIDEO_QUALITY", "VIDEO_QUALITY_FLUENCY");
                Intent intent = new Intent("com.dallevio.settingvideo");
                intent.putExtra("videoQuality", "VIDEO_QUALITY_FLUENCY");
                this.sendBroadcast(intent);
            }
        }
    }

    public void checkVideoService() {
        int packageVersion = DeviceUtils.getPackageVersion(this,
                "com.dallevio.richtalk.linphone");
        // A negative version is reported as the package not being installed; with the package
        // present, the service check decides. When both checks pass, statusText and the buttons
        // are left as they are, so no success text is set here.
        if (packageVersion < 0) {
            disableQualityOptions();
            statusText.setText("（实时视频APK未安装!）");
        } else {
            if (!DeviceUtils.isServiceRunning(this,
                    "org.linphone.LinphoneService")) {
                disableQualityOptions();
                statusText.setText("（实时视频服务未启动!）");
            }
        }

    }

    public void backToMain(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.system_set);
        // initViews must run first because this check writes to statusText and to the radio
        // buttons it looks up. The check runs whether or not the live-video panel is shown.
        this.initViews();
        this.checkVideoService();
    }

    public void setVideoQuality(View v) {
        saveVideoQuality(v);
    }
}
