/*
 * Checks checking in at an attendance point from the map screen. The test builds the intent the
 * attendance list would send, with the check-in time set to now so it falls within the allowed
 * window. It then checks the sent request and the result handed back on Back.
 */
package com.dallevio.richtalk.agimis.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.MapActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapCheckInTest extends AppTest {

    @Test
    public void checkInAtThePointWithinItsTimeIsAccepted() {
        signIn();
        // The extras the attendance list gives for a point not yet checked in.
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        // isSuccess 0 marks the point as not yet checked in; timediff and distance match the
        // numbers in the two display strings.
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("id", "a1").putExtra("terminal", TEL)
                .putExtra("longitude", 121.4737).putExtra("latitude", 31.2304)
                .putExtra("name", "公司总部办公楼").putExtra("timediffStr", now + "(前后5分钟)")
                .putExtra("distanceStr", "此位置200米之内").putExtra("timediff", 5)
                .putExtra("distance", 200).putExtra("attTime", now).putExtra("isSuccess", 0);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The title cuts the seven-character name to its first five characters plus "...".
        assertEquals("\"公司总部办...\"考勤点详情", ((TextView) map.findViewById(R.id.map_title_text)).getText().toString());

        map.findViewById(R.id.map_attendance_layout).performClick();
        waitUntil(() -> "考勤成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful check-in the check-in area is disabled.
        assertFalse(map.findViewById(R.id.map_attendance_layout).isEnabled());
        // The request body carries the point's id as attendanceid and the longitude from the
        // extras.
        JSONObject sent = backend.last("/agmis/attendanceSendServlet").json();
        assertEquals("a1", sent.getString("attendanceid"));
        assertEquals(121.4737, sent.getDoubleValue("longitude"), 1e-4);

        map.findViewById(R.id.map_back_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Back finishes with RESULT_OK and refurbish set, telling the caller to refresh.
        assertTrue(shadowOf(map).getResultIntent().getBooleanExtra("refurbish", false));
    }
}
