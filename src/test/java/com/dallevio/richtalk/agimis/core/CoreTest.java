/*
 * Base class for the core tests. It mounts external storage before AppTest's device setup runs and
 * offers helpers used after sign-in. startService starts MainService as the system would and waits
 * for its first heartbeat. alarm finds a scheduled alarm by the action of its saved intent, and
 * fire runs that alarm by hand through the receiver the manifest declares. Tests usually call
 * startService first, then alarm or fire.
 */
package com.dallevio.richtalk.agimis.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.service.MainService;

import java.io.File;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone of the core tests has its SD card in (one folder for the whole run, as on a phone)
 * before the app starts.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class CoreTest extends AppTest {

    /**
     * The folder name carries the process id, so all tests in one JVM share the folder while
     * separate runs on the same machine do not. Nothing here deletes it.
     */
    static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "sdcard-" + ProcessHandle.current().pid());

    @Before
    @Override
    public void device() throws Exception {
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.device();
    }

    /** Signs in, lets the system create the MainService the login started and waits for its first heartbeat. */
    protected MainService startService() {
        signIn();
        // Only create() is called on the service, with the intent the login recorded, so onCreate
        // runs but no start command is delivered.
        MainService service = Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService())
                .create().get();
        // A stored config is taken as the sign that the first heartbeat answer has arrived.
        waitUntil(() -> AppSettings.getConfig(app) != null);
        return service;
    }

    /** The alarm set for this action, or null. */
    protected ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Returns the first alarm whose saved intent action matches, so with several alarms for
        // one action the order of getScheduledAlarms decides. A null action throws, because
        // action.equals is called on it.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Lets the alarm set for this action go off: the phone hands its intent to the receiver the manifest names. */
    protected void fire(String action) throws Exception {
        // If no alarm is set for this action, alarm returns null and the next line throws.
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(action);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The first receiver that matches is created by reflection through its no-argument
        // constructor and called directly, not through a system broadcast.
        String receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        waitUntil(() -> true);
    }
}
