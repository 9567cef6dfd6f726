/*
 * Checks the attendance list screen: its paged request, day-grouped rows with addresses, opening a
 * record on the map, reloading after a check-in, and parsing a failed reply. GeocoderWithAddress
 * is installed for every test, so any point resolves to the same single address line. open() signs
 * in, opens the module and waits for the first day row. row and tap from Rows find rows by their
 * texts and click them. scrollToTheEnd drives the list's own scroll listener to fetch the next
 * page.
 */
package com.dallevio.richtalk.agimis.trips;

import static com.dallevio.richtalk.agimis.trips.Rows.row;
import static com.dallevio.richtalk.agimis.trips.Rows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.domain.AttendanceEntity;
import com.dallevio.richtalk.agimis.ui.AttendanceActivity;
import com.dallevio.richtalk.agimis.ui.MapActivity;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Set on the class, so every test here runs with the geocoder shadow.
 */
@Config(shadows = AttendanceTest.GeocoderWithAddress.class)
public class AttendanceTest extends AppTest {

    /** The phone's geocoder finds one address for every point. */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "上海市黄浦区人民大道200号");
            return Collections.singletonList(address);
        }
    }

    private AttendanceActivity open() {
        signIn();
        AttendanceActivity activity = openModule("attend_list", AttendanceActivity.class).get();
        PullToRefreshListView list = activity.findViewById(IdRes.bo);
        // Waits for the first page's day row, since the page arrives after the screen opens.
        waitUntil(() -> row(list, "03月03日") != null);
        return activity;
    }

    private long pageRequests() {
        // Counts calls to the page endpoint; the reload and no-number tests compare counts taken
        // before and after.
        return calls("/agmis/getAttencPageByTerminal");
    }

    @Test
    public void listsTheRecordsByDayWithTheirAddressesAndLoadsMore() {
        AttendanceActivity activity = open();
        PullToRefreshListView list = activity.findViewById(IdRes.bo);
        JSONObject sent = backend.last("/agmis/getAttencPageByTerminal").json();
        assertEquals(TEL, sent.getString("terminal"));
        // The first request asks for this terminal with a page size of 6.
        assertEquals(6, sent.getIntValue("pagesize"));
        assertNotNull(row(list, "2025年", "03月03日"));
        // The address is filled in after the row appears, so this waits rather than asserting at
        // once.
        waitUntil(() -> row(list, "18:00:00", "公司东门", "上海市黄浦区人民大道200号") != null);
        assertNotNull(row(list, "12:00:00", "客户现场", "抱歉，未能找到结果"));

        // the user scrolls down to the footer: the second page comes
        scrollToTheEnd(list);
        // The second page is asked for with curpage 2, and the adapter must reach 1 + 10 + 1
        // entries before the next scroll.
        waitUntil(() -> backend.last("/agmis/getAttencPageByTerminal").json().getIntValue("curpage") == 2
                && list.getAdapter().getCount() == 1 + 10 + 1);
        // A second scroll, now past the second page, must bring an earlier day and its rows.
        scrollToTheEnd(list);
        waitUntil(() -> row(list, "2025年", "03月02日") != null
                && row(list, "08:30:00", "公司东门", "上海市黄浦区人民大道200号") != null);
    }

    /** A fling to the end of the list, stopping there. */
    private static void scrollToTheEnd(PullToRefreshListView list) {
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The listener is read from the list's private mOnScrollListener field so the test can
        // call it directly with SCROLL_STATE_IDLE once the last row is visible.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aTappedRecordOpensTheMapAndACheckInReloads() {
        AttendanceActivity activity = open();
        PullToRefreshListView list = activity.findViewById(IdRes.bo);
        tap(list, row(list, "18:00:00", "公司东门"));
        // Tapping a record starts MapActivity for a result, carrying the record id, the terminal
        // and the display texts below.
        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("A1", map.getStringExtra("id"));
        assertEquals(TEL, map.getStringExtra("terminal"));
        // The time window and distance texts expected for this record.
        assertEquals("18:00:00(前后30分钟)", map.getStringExtra("timediffStr"));
        assertEquals("此位置200米之内", map.getStringExtra("distanceStr"));

        long requests = pageRequests();
        // RESULT_OK with refurbish=true must make the screen ask for exactly one more page.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("refurbish", true));
        waitUntil(() -> pageRequests() == requests + 1 && row(list, "18:00:00", "公司东门") != null);
    }

    @Test
    public void withoutAStoredNumberTheListClosesWithoutAsking() {
        signIn();
        // Clearing tel after sign-in makes the screen find no number when it opens.
        AppSettings.getAuthInfo(app).tel = null;
        long asked = pageRequests();
        AttendanceActivity activity = openModule("attend_list", AttendanceActivity.class).get();
        assertEquals("模块异常,无法获取授权信息", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Settled before counting, so a request made late would still be counted.
        settle();
        assertEquals(asked, pageRequests());
    }

    @Test
    public void aFailedReplyParsesAsAnEmptyPage() throws Exception {
        // A reply with code 0 and a message but no list must still give a page with an empty,
        // non-null list.
        AttendanceEntity page = AttendanceEntity.parseJsonObject(new org.json.JSONObject("{\"code\":0,\"message\":\"终端未注册\"}"));
        assertEquals(0, page.code.intValue());
        assertEquals("终端未注册", page.message);
        assertTrue(page.list.isEmpty());
    }
}
