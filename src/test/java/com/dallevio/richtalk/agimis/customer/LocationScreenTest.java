/*
 * Checks the location-reporting screen after sign-in. A heartbeat broadcast is delivered by hand
 * first, so the organisation's settings are stored. The screen then shows the GPS state and report
 * interval, and its switch turns reporting off and on through AppSettings. A simulated GPS fix
 * fills in the fix type and the place text.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.receiver.HeartbeatAlarmReceiver;
import com.dallevio.richtalk.agimis.ui.LocationActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LocationScreenTest extends AppTest {

    /**
     * Reads the text of a TextView on the screen.
     */
    static String text(LocationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void switchStartsReportingAndTheScreenShowsTheNextFixAndItsAddress() throws Exception {
        signIn();
        // The heartbeat brings the organisation's location settings.
        new HeartbeatAlarmReceiver().onReceive(app, new Intent(Constants.ACTION_HEARTBEAT));
        // The screen is opened only after the config and its GC field are stored, since the labels
        // asserted next come from them.
        waitUntil(() -> AppSettings.getConfig(app) != null && AppSettings.getConfig(app).GC != null);
        ActivityController<LocationActivity> screen = openModule("report_lbs", LocationActivity.class);
        LocationActivity a = screen.get();
        assertEquals("开启", text(a, R.id.gpsState));
        // The interval label is built from the settings the heartbeat brought.
        assertEquals("0组/300s", text(a, R.id.reportInterval));

        // Before any fix arrives the status reads as locating; the first click turns reporting off
        // and the second turns it back on.
        assertEquals("定位中", text(a, R.id.locStatus));
        a.findViewById(R.id.gpsSwitch).performClick();
        assertEquals("定位关闭", text(a, R.id.locStatus));
        assertFalse(AppSettings.isActive(app));
        a.findViewById(R.id.gpsSwitch).performClick();
        assertTrue(AppSettings.isActive(app));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.24);
        fix.setLongitude(121.48);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadow LocationManager, which hands it to the listeners the app
        // registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil(() -> "GPS定位".equals(text(a, R.id.locType)));
        // The host's geocoder knows no address here, so the place reads "lon,lat".
        waitUntil(() -> "121.480000,31.240000".equals(text(a, R.id.locDesc)));
        // Destroying the activity runs its onDestroy before the test ends.
        screen.destroy();
    }
}
