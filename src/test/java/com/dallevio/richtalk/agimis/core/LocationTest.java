/*
 * Checks location reporting driven by the heartbeat fields gc and hg. The report alarm is set hg
 * seconds ahead, and each simulated GPS fix is sent to the backend's reports table exactly once.
 * The last fix is stored, and a later heartbeat carrying a new hg moves the alarm. The test ends
 * by firing the check-alive alarm and expecting MainService to be started again.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.receiver.RequestLocAlarmReceiver;
import com.dallevio.richtalk.agimis.service.MainService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LocationTest extends CoreTest {

    /**
     * Milliseconds until the report alarm goes off. If no report alarm is set, alarm() returns
     * null and this throws.
     */
    private long reportDelay() {
        return alarm(Constants.ACTION_REQUEST_LOC).triggerAtTime - System.currentTimeMillis();
    }

    /**
     * A GPS fix at latitude 31.24 with the given longitude, stamped with the current time.
     */
    private static Location fix(double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2400);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void fixesAreReportedOnceEachEveryHgSeconds() throws Exception {
        JSONObject beat = backend.seed.getJSONObject("heartbeat");
        // The seeded heartbeat is cloned so that putAll in finally puts its values back for later
        // tests.
        JSONObject before = beat.clone();
        // The organisation has location reporting on, every 300 s.
        beat.put("gc", 1);
        beat.put("hg", 300);
        try {
            startService();
            // 300 s is 300000 ms, so a delay above 290000 allows up to 10 s between scheduling and
            // this check.
            assertTrue(reportDelay() > 290_000);
            List<JSONObject> reports = backend.table("reports");
            // Reports already stored are counted, so only those sent during this test are
            // inspected.
            int sent = reports.size();
            // Starting asked for a fix at once.
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).simulateLocation(fix(121.4700));
            // A second fix comes while the first one's report is still on its way.
            RequestLocAlarmReceiver.requestLocationNow(app);
            shadowOf(lm).simulateLocation(fix(121.4800));
            // One report per fix is expected. The longitudes are sorted below because the two
            // sends may finish in either order.
            waitUntil(() -> reports.size() > sent + 1);

            List<Double> lons = new ArrayList<>();
            for (JSONObject report : reports.subList(sent, reports.size())) {
                assertEquals(TEL, report.getString("tel"));
                for (Object item : (JSONArray) report.get("androiddata")) {
                    lons.add(((JSONObject) item).getDoubleValue("lon"));
                }
            }
            Collections.sort(lons);
            // Exactly the two longitudes, each once: a fix sent twice, or one dropped, would
            // change the list.
            assertEquals(Arrays.asList(121.47, 121.48), lons);
            assertEquals(121.48, AppSettings.getLocation(app).getLongitude(), 1e-6);
            // Sending the fixes does not move the hg-based alarm.
            assertTrue(reportDelay() > 290_000);

            beat.put("hg", 120);
            fire(Constants.ACTION_HEARTBEAT);
            // With hg at 120 the delay must fall below 130000 ms, that is 120 s plus the same 10 s
            // margin.
            waitUntil(() -> reportDelay() < 130_000);
        } finally {
            beat.putAll(before);
        }

        // The started services are cleared, so the next started service is the one caused by the
        // check-alive alarm.
        shadowOf(app).clearStartedServices();
        fire(Constants.ACTION_CHECK_ALIVE);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
