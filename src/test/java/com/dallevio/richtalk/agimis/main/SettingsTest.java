/*
 * Drives the settings screen through Robolectric. Every test starts by opening it with settings(),
 * then clicks rows and checks toasts, stored preferences, broadcasts or the next started activity.
 * The help test follows one topic from the expandable list into its detail screen and compares the
 * shown text with the help_texts array. The about test taps the image five times and confirms the
 * dialog that appears. It then counts the entries the backend's logs table gains.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.ui.AboutActivity;
import com.dallevio.richtalk.agimis.ui.HelpActivity;
import com.dallevio.richtalk.agimis.ui.HelpInfoActivity;
import com.dallevio.richtalk.agimis.ui.SystemSetActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and About, opened from the drawer. */
public class SettingsTest extends MainBase {

    /**
     * Opens the main screen and clicks the first module row. next then hands back the
     * SystemSetActivity that click started, so each test works on a freshly created settings
     * screen.
     */
    private SystemSetActivity settings() {
        openMain();
        main.findViewById(R.id.module_one_layout).performClick();
        return next(main, SystemSetActivity.class);
    }

    @Test
    public void settingsSetUpQchatSaveVideoQualityAndOpenAbout() {
        // The organisation, the installed package and the running-service list are all set before
        // settings(), so they are in place when the screen is created.
        qchatOrganisation();
        install("com.dallevio.richtalk.linphone");
        ActivityManager.RunningServiceInfo linphone = new ActivityManager.RunningServiceInfo();
        linphone.service = new ComponentName("com.dallevio.richtalk.linphone", "org.linphone.LinphoneService");
        // From here on, the shadow ActivityManager reports exactly one running service, the one in
        // the installed package.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(linphone));
        SystemSetActivity settings = settings();

        settings.findViewById(R.id.qchat_layout).performClick();
        // Even with the package installed and its service running, the qchat row is expected to
        // answer with the not-installed toast.
        assertEquals("Qchat对讲未安装!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.quality_clarity).performClick();
        // One click both stores the preference and sends a broadcast. Only the last broadcast sent
        // is inspected, so broadcasts from opening the screens do not affect the check.
        assertEquals("VIDEO_QUALITY_CLARITY", PreferenceStore.getInstance(app).getProperty("VIDEO_QUALITY"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent quality = sent.get(sent.size() - 1);
        assertEquals("com.dallevio.settingvideo", quality.getAction());
        assertEquals("VIDEO_QUALITY_CLARITY", quality.getStringExtra("videoQuality"));

        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpListsTheTopicsAndATapShowsThatTopicsText() {
        SystemSetActivity settings = settings();
        settings.findViewById(R.id.settings_item_layout).performClick();
        HelpActivity help = next(settings, HelpActivity.class);
        ExpandableListView topics = (ExpandableListView) help.findViewById(R.id.help_list);
        View topic = row(topics, "位置上报");
        topics.performItemClick(topic, topics.getPositionForView(topic), 0);
        HelpInfoActivity info = next(help, HelpInfoActivity.class);
        View text = info.findViewById(R.id.info_layout);
        assertEquals(View.VISIBLE, text.getVisibility());
        // Index 2 of help_texts is the text expected for the 位置上报 topic. The shown text is read
        // from the first child of info_layout.
        assertEquals(app.getResources().getStringArray(R.array.help_texts)[2],
                ((TextView) ((ViewGroup) text).getChildAt(0)).getText().toString());
    }

    @Test
    public void fiveTapsOnTheAboutImageUploadTheLog() {
        SystemSetActivity settings = settings();
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals(DeviceUtils.getVersionName(app), ((TextView) about.findViewById(R.id.df)).getText().toString());
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.aI).performClick();
        }
        // The dialog is waited for rather than read at once. Once it exists, cf is expected to
        // show the tap count "5".
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("5", ((TextView) about.findViewById(R.id.cf)).getText().toString());
        List<JSONObject> logs = backend.table("logs");
        // logs is the backend's live table, so the size taken here marks where the uploaded entry
        // lands. After confirming, that entry sits at index before and must carry TEL.
        int before = logs.size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, logs.size());
        assertEquals(TEL, logs.get(before).getString("tel"));
    }
}
