/*
 * Drives the trip list, add and detail screens under Robolectric and checks both what they show
 * and what ends up in the backend's "travels" and "travelrecords" tables, which are lists of
 * JSONObject that the tests seed and read directly. Every test goes through open(), which signs
 * in, starts the office_travel module and waits for the list footer to fill before any row is
 * looked up. Rows are then found by their visible texts through Rows, and stored records through
 * TripStore. When a test needs an existing trip, planned() must run before open() so that the
 * first load already includes it. Toasts, dialogs and the location manager are read or set through
 * Robolectric's shadows.
 */
package com.dallevio.richtalk.agimis.trips;

import static com.dallevio.richtalk.agimis.trips.Rows.row;
import static com.dallevio.richtalk.agimis.trips.Rows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.ui.BusinessActivity;
import com.dallevio.richtalk.agimis.ui.BusinessAddActivity;
import com.dallevio.richtalk.agimis.ui.BusinessDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessTest extends AppTest {

    /**
     * System.nanoTime() makes the name unique per test instance, so row lookups by name and
     * TripStore.find match only the trip this test made or seeded, never one that another test
     * left in the tables.
     */
    private final String name = "杭州出差" + System.nanoTime();

    /** A plan the phone made earlier, as the stand-in keeps it. */
    private JSONObject planned() {
        // Builds the record by hand with status 0 and terminal TEL, the same terminal the add
        // screen stores, and appends it to the table. The returned object is the very one held in
        // the table, so later asserts on it see the status the backend writes into that row, which
        // registersTheNextStageWhereThePhoneIs relies on.
        JSONObject trip = new JSONObject();
        trip.put("id", "T" + System.nanoTime());
        trip.put("createtime", System.currentTimeMillis());
        trip.put("terminal", TEL);
        trip.put("name", name);
        trip.put("plan", "3月5日至3月7日");
        trip.put("status", 0);
        backend.table("travels").add(trip);
        return trip;
    }

    private BusinessActivity open() {
        signIn();
        BusinessActivity trips = openModule("office_travel", BusinessActivity.class).get();
        TextView footer = trips.findViewById(IdRes.aS);
        // The footer getting any text is the sign that the first list load has answered; without
        // this wait, callers could search a still empty ListView.
        waitUntil(() -> footer.getText().length() > 0);
        return trips;
    }

    private void click(android.app.Activity on, int id) {
        // Throws NullPointerException when the id is not in that activity's current layout.
        on.findViewById(id).performClick();
    }

    @Test
    public void addsATripAndFindsItBySearch() {
        BusinessActivity trips = open();
        ListView list = trips.findViewById(IdRes.bp);
        // IdRes.h on the list screen starts the add screen, which next() hands back as the
        // launched activity.
        click(trips, IdRes.h);
        BusinessAddActivity add = next(trips, BusinessAddActivity.class);
        // With both fields empty the title is reported first, and the time check speaks only once
        // the title is filled, so the two toast asserts depend on this order.
        click(add, IdRes.submit_button);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(IdRes.subject_edit)).setText(name);
        click(add, IdRes.submit_button);
        assertEquals("时间安排不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(IdRes.time_edit)).setText("3月5日至3月7日");
        click(add, IdRes.submit_button);
        // The screen finishes only after the save succeeds, so the success toast is checked after
        // this wait.
        waitUntil(add::isFinishing);
        assertEquals("保存差旅计划成功！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = TripStore.find(backend.table("travels"), "name", name);
        // The saved record must carry the signed-in phone's TEL as terminal and the plan text
        // exactly as typed.
        assertEquals(TEL, stored.getString("terminal"));
        assertEquals("3月5日至3月7日", stored.getString("plan"));

        // Hands the list screen the add screen's result with result code 1001 and no data, as
        // Android does on return; the list is then expected to reload and show the new trip as
        // 未开始.
        shadowOf(trips).receiveResult(add.getIntent(), 1001, null);
        waitUntil(() -> row(list, name, "未开始") != null);
        EditText search = trips.findViewById(IdRes.ab);
        search.setText(name);
        // Enter starts the search. The wait then needs three things at once: the last
        // /travel/gettravellist request sent the typed name as its name form field, the adapter
        // holds 3 items, and a row with the name is on screen.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> name.equals(backend.last("/travel/gettravellist").form().get("name"))
                && list.getAdapter().getCount() == 3 && row(list, name) != null);
    }

    @Test
    public void deletesATripAfterConfirming() {
        JSONObject trip = planned();
        BusinessActivity trips = open();
        ListView list = trips.findViewById(IdRes.bp);
        waitUntil(() -> row(list, name) != null);
        // The trip_action_layout inside the row is the delete control; it asks first, and the
        // question is the latest dialog shown.
        row(list, name).findViewById(IdRes.trip_action_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the success toast and the row leaving the list, because the list changes
        // only after the delete is answered.
        waitUntil(() -> "恭喜您，删除操作成功！".equals(ShadowToast.getTextOfLatestToast()) && row(list, name) == null);
        // contains uses JSONObject equality, so this proves the seeded row itself left the backend
        // table.
        assertFalse(backend.table("travels").contains(trip));
    }

    /**
     * Opens the detail screen for this test's trip by a real item click and returns once its
     * action button reads 开始, the label shown here for a status 0 trip; both location tests start
     * from this state.
     */
    private BusinessDetailActivity detailOf(BusinessActivity trips) {
        ListView list = trips.findViewById(IdRes.bp);
        waitUntil(() -> row(list, name) != null);
        tap(list, row(list, name));
        BusinessDetailActivity detail = next(trips, BusinessDetailActivity.class);
        Button action = detail.findViewById(IdRes.action_button);
        waitUntil(() -> "开始".contentEquals(action.getText()));
        return detail;
    }

    @Test
    public void registersTheNextStageWhereThePhoneIs() {
        JSONObject trip = planned();
        BusinessDetailActivity detail = detailOf(open());
        ((EditText) detail.findViewById(IdRes.action_remark_edit)).setText("已出发");
        // Clicking the action both registers the stage, including the remark typed above, and
        // closes the screen on success.
        click(detail, IdRes.action_button);
        waitUntil(detail::isFinishing);
        assertEquals("登记差旅流程操作成功！", ShadowToast.getTextOfLatestToast());
        // The backend moved the seeded row from 0 to 1 in place, which is why the object from
        // planned() shows the change.
        assertEquals(1, trip.getIntValue("status"));
        JSONObject record = TripStore.find(backend.table("travelrecords"), "travelId", trip.getString("id"));
        assertEquals("已出发", record.getString("remark"));
        // The record keeps the position of the current fix, 31.2304 / 121.4737, within 1e-3
        // degrees; the same latitude is the first item that
        // eachFixKeepsItsOwnPlaceAndOtherKeysGoOnToThePhone expects.
        assertEquals(121.4737, record.getDoubleValue("lon"), 1e-3);
        assertEquals(31.2304, record.getDoubleValue("lat"), 1e-3);
    }

    @Test
    public void withoutAFixTheStageIsNotRegistered() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Removes every route to a position: on Robolectric's shadow LocationManager both
        // providers lose their last known location and are switched off.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(provider, null);
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        AppState.location = null; // as on a fresh start: no place known yet
        JSONObject trip = planned();
        BusinessDetailActivity detail = detailOf(open());
        click(detail, IdRes.action_button);
        // Waits for the failure toast, then checks that the seeded trip's status stayed at 0,
        // meaning no stage was registered.
        waitUntil(() -> "定位不到位置，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, trip.getIntValue("status"));
    }

    @Test
    public void eachFixKeepsItsOwnPlaceAndOtherKeysGoOnToThePhone() {
        BusinessActivity trips = open();
        // Opening the list records one location item in AppState.items. lastFix sets a new
        // position, and opening the module again must add a second item rather than change the
        // first.
        waitUntil(() -> AppState.items.size() == 1);
        lastFix(31.2400, 121.4900);
        openModule("office_travel", BusinessActivity.class);
        waitUntil(() -> AppState.items.size() == 2);
        // Item 0 keeps 31.2304 and item 1 has 31.2400, so each fix is held as its own object.
        assertEquals(31.2304, AppState.items.get(0).getLattitude(), 1e-4);
        assertEquals(31.2400, AppState.items.get(1).getLattitude(), 1e-4);

        // A volume-up key is not consumed: dispatchKeyEvent returns false, so the system can still
        // handle it.
        assertFalse(trips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
