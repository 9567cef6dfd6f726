package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.service.MainService;

import java.util.List;

import org.junit.Test;

public class LocationTest extends CoreTest {

    private long reportDelay() {
        return alarm(Constants.ACTION_REQUEST_LOC).triggerAtTime - System.currentTimeMillis();
    }

    @Test
    public void fixesAreReportedEveryHgSeconds() throws Exception {
        JSONObject beat = backend.seed.getJSONObject("heartbeat");
        JSONObject before = beat.clone();
        // The organisation has location reporting on, every 300 s.
        beat.put("gc", 1);
        beat.put("hg", 300);
        try {
            startService();
            assertTrue(reportDelay() > 290_000);
            List<JSONObject> reports = backend.table("reports");
            int sent = reports.size();
            fire(Constants.ACTION_REQUEST_LOC);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2400);
            fix.setLongitude(121.4800);
            fix.setTime(System.currentTimeMillis());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).simulateLocation(fix);
            waitUntil(() -> reports.size() > sent);

            JSONObject report = reports.get(reports.size() - 1);
            assertEquals(TEL, report.getString("tel"));
            assertEquals(121.48, report.getJSONArray("androiddata").getJSONObject(0).getDoubleValue("lon"), 1e-6);
            assertEquals(31.24, AppSettings.getLocation(app).getLattitude(), 1e-6);
            assertTrue(reportDelay() > 290_000);

            beat.put("hg", 120);
            fire(Constants.ACTION_HEARTBEAT);
            waitUntil(() -> reportDelay() < 130_000);
        } finally {
            beat.putAll(before);
        }

        shadowOf(app).clearStartedServices();
        fire(Constants.ACTION_CHECK_ALIVE);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
