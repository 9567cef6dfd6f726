/*
 * Robolectric base class for the app's tests. Before each test it resets the app's static state by
 * reflection, takes the shared Backend, grants phone and location permissions, and sets the SIM
 * subscriber id and a last GPS fix. After each test it puts back any organisation settings and
 * modules the test changed in backend.seed. The helpers drive the app as a phone would: they
 * launch and sign in through the launcher intent, report a location, open module screens by their
 * intent action, and pump the main looper until a condition holds.
 */
package com.dallevio.richtalk.agimis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.GroupCallScheduler;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.UpdateManager;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.receiver.HeartbeatAlarmReceiver;
import com.dallevio.richtalk.agimis.receiver.HeartbeatManager;
import com.dallevio.richtalk.agimis.ui.AboutActivity;
import com.dallevio.richtalk.agimis.ui.LoginActivity;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The host's part for every test: the stand-in backend, a SIM, a network and a location fix. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Subscriber id set on the shadow TelephonyManager before every test; setImsi can replace it
     * during a test.
     */
    public static final String IMSI = "460001234567890";
    public static final String TEL = "13800000001";

    protected Backend backend;
    protected Application app;

    @Before
    public void device() throws Exception {
        // This must run first, or the later steps and the app would see singletons and statics
        // left over from the previous test.
        freshProcess();
        // The backend is taken after the reset, and its seed persists across tests, which is why
        // restoreOrganisation undoes each test's changes.
        backend = Backend.get();
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the app's permission checks pass without any
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS);
        setImsi(IMSI);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This is the default fix for every test; a test can call lastFix again to move the phone.
        lastFix(31.2304, 121.4737);
    }

    /** The phone's GPS now knows this place, fixed just now. */
    protected void lastFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        // Stamping the fix with the current time keeps its age near zero when the app reads it.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Each test is a new app process: the app's singletons and statics start empty. */
    private static void freshProcess() throws Exception {
        // The old queue stops: a request whose answer was still queued on the old main looper
        // would otherwise hold back every later request to its URL.
        Field queue = RequestManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestManager) queue.get(null)).getRequestQueue().stop();
            // Clearing the field means the next test starts with no RequestManager at all.
            queue.set(null, null);
        }
        // HeartbeatManager also keeps a queue in its own static field, which is cleared separately
        // from its instance.
        HeartbeatManager.requestQueue = null;
        // Each of these classes keeps its singleton in a private static field named instance. If
        // one is renamed, getDeclaredField throws NoSuchFieldException and every test fails in
        // setup.
        for (Class<?> type : new Class<?>[] {PreferenceStore.class, UpdateManager.class, HeartbeatManager.class,
                GroupCallScheduler.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The activity stack is a static list. It is emptied rather than replaced, so any existing
        // references to it stay valid.
        Field stack = AppManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        AppState.terminalId = null;
        AppState.location = null;
        AppState.items.clear();
        // sdcardPath is static on AboutActivity; it is set to the external storage directory that
        // Environment reports under Robolectric for this test.
        Field sdcard = AboutActivity.class.getDeclaredField("sdcardPath");
        sdcard.setAccessible(true);
        sdcard.set(null, Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Holds the original organisation values, saved the first time each key is overridden. JUnit
     * makes a new instance for every test method, so this map starts empty each time.
     */
    private final JSONObject seedOrg = new JSONObject();
    /**
     * Holds the modules added by module() in this test; restoreOrganisation removes them again.
     */
    private final List<Object> extraModules = new ArrayList<>();

    /** Gives the stand-in's organisation another setting for this test only. */
    protected void organisation(String key, Object value) {
        JSONObject org = backend.seed.getJSONObject("organisation");
        // Only the first override of a key records the original. Example: organisation("x", 1)
        // then organisation("x", 2) still keeps the value from before the test.
        if (!seedOrg.containsKey(key)) {
            // For a key that is absent, org.get returns null, and restoreOrganisation reads that
            // null as "remove the key".
            seedOrg.put(key, org.get(key));
        }
        org.put(key, value);
    }

    /** Gives the organisation one more module for this test only. */
    protected void module(String enname, String cnname, int type) {
        JSONObject m = new JSONObject();
        // Ids are "9" followed by the number of modules already added in this test, giving "90",
        // "91" and so on.
        m.put("id", "9" + extraModules.size());
        m.put("enName", enname);
        m.put("cnName", cnname);
        m.put("moduletype", type);
        // The same object also goes into extraModules, so removeAll can find it in the seed array
        // afterwards.
        backend.seed.getJSONArray("modules").add(m);
        extraModules.add(m);
    }

    @After
    public void restoreOrganisation() {
        JSONObject org = backend.seed.getJSONObject("organisation");
        for (String key : seedOrg.keySet()) {
            // A null here means the key was absent before the test, so it is removed instead of
            // being set to null.
            if (seedOrg.get(key) == null) {
                org.remove(key);
            } else {
                org.put(key, seedOrg.get(key));
            }
        }
        backend.seed.getJSONArray("modules").removeAll(extraModules);
    }

    /** Installs another app on the phone. */
    protected void install(String pkg) {
        // The package is registered only with the shadow package manager, so lookups by package
        // name find it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected void setImsi(String imsi) {
        // This changes the subscriber id the app reads. A test can call it before launching to
        // present a different SIM from IMSI.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(imsi);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
    /** How many requests the stand-in has had on this path. */
    protected long calls(String path) {
        // The list is locked while it is streamed, so the count is taken over a consistent list
        // even if the backend appends to it concurrently.
        synchronized (backend.calls) {
            return backend.calls.stream().filter(c -> c.path.equals(path)).count();
        }
    }

    /** Lets a second pass on the main looper, so that a request on its way has arrived. */
    protected static void settle() {
        // The condition ignores app state and turns true after one second of real time. Waiting
        // makes about 50 passes with a 20 ms sleep each, and each pass advances the looper clock
        // by 100 ms, so the looper sees roughly five seconds of its own time.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Pumps the main looper and fails the test after 15 s of real time. Real time and looper time
     * differ, so 15 s of real time can advance the looper clock much further.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idleFor runs due tasks and advances the paused looper's clock. Ten steps, for
            // example, are enough to fire TaskRefreshListener's one-second delayed reload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked after pumping, so even a condition that is already true
            // gets one pass of the looper first.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives other threads, such as the request queue's workers, time to
                // deliver replies that they post to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, which ends the test instead of
                // letting it keep waiting.
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Launches the manifest's launcher, as the phone does, and returns its controller. */
    protected ActivityController<LoginActivity> launch() {
        // The intent comes from the manifest's launcher entry, as the system would send it.
        // setup() then takes the activity through create, start, resume and visible.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup();
    }

    /**
     * Signs in from the launcher as the phone would and returns the intent of the main screen the
     * app opened; the session then holds the stand-in's auth reply.
     */
    protected Intent signIn() {
        LoginActivity login = launch().get();
        // Sign-in is asynchronous: peek leaves the intent queued so the wait can keep polling, and
        // only afterwards is it taken off with getNextStartedActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * After sign-in, the first heartbeat switches location reporting on and the phone's next fix
     * is reported, as the running app does; the session then holds the location.
     */
    protected void locationReported() {
        // The heartbeat broadcast is delivered straight to the receiver instead of through the
        // alarm manager.
        new HeartbeatAlarmReceiver().onReceive(app, new Intent(Constants.ACTION_HEARTBEAT));
        // The phone is moved only after the heartbeat reply has stored a config.
        waitUntil(() -> AppSettings.getConfig(app) != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation notifies the listeners registered on the shadow LocationManager. The
        // wait below needs the app to have turned this fix into a location that has a description.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil(() -> AppSettings.getLocation(app) != null && AppSettings.getLocation(app).getLocDesc() != null);
    }

    /** Opens a module's screen through its action, as the module grid does. */
    protected <T extends Activity> ActivityController<T> openModule(String enname, Class<T> type) {
        // The action is the fixed prefix plus the module's English name; for example, enname
        // "leave" gives com.dallevio.richtalk.agimis.submodule.leave.
        Intent intent = new Intent("com.dallevio.richtalk.agimis.submodule." + enname);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // The test fails if the manifest maps the action to a different activity from the type
        // asked for. If nothing resolves, info is null and this line throws NullPointerException.
        assertEquals(type.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity the app started, as the system would start it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the shadow's queue, so calling it twice from the same activity
        // returns the following start.
        Intent started = shadowOf(from).getNextStartedActivity();
        // A condition that is already true just gives the main looper one 100 ms step before the
        // new activity is built.
        waitUntil(() -> true);
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
