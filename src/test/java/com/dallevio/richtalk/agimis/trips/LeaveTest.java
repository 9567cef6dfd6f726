/*
 * Drives the leave list, add and detail screens the same way the trip tests do, with the backend's
 * "leaves" table as the record store. open() signs in, starts the office_leave module and waits
 * for the footer text before any rows are read. Besides adding and deleting, the tests check a
 * search that returns a reviewed leave, with its badge colour and review details. They also check
 * two ways the search box gives up focus: a Delete key on an already empty box, which also reloads
 * the list, and a tap on the delete mark at the box's right end.
 */
package com.dallevio.richtalk.agimis.trips;

import static com.dallevio.richtalk.agimis.trips.Rows.row;
import static com.dallevio.richtalk.agimis.trips.Rows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.LeaveActivity;
import com.dallevio.richtalk.agimis.ui.LeaveAddActivity;
import com.dallevio.richtalk.agimis.ui.LeaveDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppTest {

    /**
     * Stored as the leave's leavedesc and shown in its row; the nanoTime suffix keeps row and
     * record lookups from matching another test's leave.
     */
    private final String time = "3月10日上午" + System.nanoTime();

    private LeaveActivity open() {
        signIn();
        LeaveActivity leaves = openModule("office_leave", LeaveActivity.class).get();
        TextView footer = leaves.findViewById(IdRes.footerText);
        // Footer text is the sign that the first list load has answered, so rows can be searched
        // after this.
        waitUntil(() -> footer.getText().length() > 0);
        return leaves;
    }

    private static String text(Activity on, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is missing.
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    @Test
    public void asksForALeaveAndListsItUnreviewed() {
        LeaveActivity leaves = open();
        ListView list = leaves.findViewById(IdRes.leaveList);
        leaves.findViewById(IdRes.searchButton).performClick();
        LeaveAddActivity add = next(leaves, LeaveAddActivity.class);
        // On an empty submit the time is checked before the reason, and the screen stays open with
        // a toast each time.
        add.findViewById(IdRes.submitButton).performClick();
        assertEquals("请假时间不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(IdRes.leaveTimeInput)).setText(time);
        add.findViewById(IdRes.submitButton).performClick();
        assertEquals("请假原因不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(IdRes.leaveReasonInput)).setText("办理证件");
        add.findViewById(IdRes.submitButton).performClick();
        waitUntil(add::isFinishing);
        assertEquals("保存请假条成功！", ShadowToast.getTextOfLatestToast());
        // The time text is saved as leavedesc and the reason as remark, with the signed-in phone's
        // TEL as terminal.
        JSONObject stored = TripStore.find(backend.table("leaves"), "leavedesc", time);
        assertEquals(TEL, stored.getString("terminal"));
        assertEquals("办理证件", stored.getString("remark"));

        // Returns the add screen's result (code 1001, no data) to the list, which should then
        // reload and show the new leave as 未审核 next to its time.
        shadowOf(leaves).receiveResult(add.getIntent(), 1001, null);
        waitUntil(() -> row(list, "未审核", time) != null);
    }

    @Test
    public void deletesALeaveAfterConfirming() {
        JSONObject leave = new JSONObject();
        leave.put("id", "L" + System.nanoTime());
        leave.put("createtime", System.currentTimeMillis());
        leave.put("terminal", TEL);
        leave.put("leavedesc", time);
        leave.put("status", 0);
        // Seeded before open(), so the first list load already includes it.
        backend.table("leaves").add(leave);
        LeaveActivity leaves = open();
        ListView list = leaves.findViewById(IdRes.leaveList);
        waitUntil(() -> row(list, time) != null);
        // IdRes.aF in the row is the delete control; its confirmation is the latest AlertDialog.
        row(list, time).findViewById(IdRes.aF).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "恭喜您，删除操作成功！".equals(ShadowToast.getTextOfLatestToast()) && row(list, time) == null);
        // JSONObject equality proves that the seeded record itself left the table.
        assertFalse(backend.table("leaves").contains(leave));
    }

    @Test
    public void findsAReviewedLeaveAndShowsItsReview() {
        LeaveActivity leaves = open();
        ListView list = leaves.findViewById(IdRes.leaveList);
        EditText search = leaves.findViewById(IdRes.searchInput);
        search.setText("2025-03-01");
        // The date is sent when Enter goes down; the answer for it must give three rows, one of
        // them reviewed as 已通过 for 2025-03-01 全天.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> list.getAdapter().getCount() == 3 && row(list, "已通过", "2025-03-01 全天") != null);
        // Rows.shown finds the badge text view inside that row. Its background must be a
        // ColorDrawable in the approved colour, or else the cast throws.
        TextView badge = Rows.shown(row(list, "已通过"), "已通过");
        assertEquals(app.getColor(R.color.leave_approved), ((ColorDrawable) badge.getBackground()).getColor());

        // Tapping the row opens the detail screen, which must show the status as 通过 in
        // leaveStatusOne together with the review's remark, checker and check time.
        tap(list, row(list, "已通过"));
        LeaveDetailActivity detail = next(leaves, LeaveDetailActivity.class);
        TextView status = detail.findViewById(IdRes.leaveStatus);
        assertEquals("通过", status.getText().toString());
        assertEquals(app.getColor(R.color.leaveStatusOne), status.getCurrentTextColor());
        assertEquals("家中有事", text(detail, IdRes.leaveRemark));
        assertEquals("调度员一", text(detail, IdRes.leaveChecker));
        assertEquals("2025-02-27 10:00:00", text(detail, IdRes.leaveCheckTime));
    }

    @Test
    public void deletingTheLastLetterKeepsTheSearchGoingAndAnEmptyBoxReloads() {
        LeaveActivity leaves = open();
        EditText search = leaves.findViewById(IdRes.searchInput);
        View progress = leaves.findViewById(IdRes.progressBar);
        // The cursor sits after a single character in a focused box, so the first Delete removes
        // that character.
        search.requestFocus();
        search.setText("2");
        search.setSelection(1);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Sends both down and up, as a real key press does.
            search.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DEL));
        }
        // Emptying the box this way keeps focus and starts no reload, so the progress bar stays
        // gone.
        assertEquals("", search.getText().toString());
        assertTrue(search.hasFocus());
        assertEquals(View.GONE, progress.getVisibility());

        // A further Delete on the now empty box drops focus and shows the progress bar while the
        // list reloads; the wait then sees the bar hide again.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertFalse(search.hasFocus());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void tappingTheDeleteMarkClearsTheSearchAndLeavesTheField() {
        LeaveActivity leaves = open();
        EditText search = leaves.findViewById(IdRes.searchInput);
        search.setText("2025-03-01");
        // The window sits below a 60 px status bar: the screen's y is the window's plus 60.
        int[] at = new int[2];
        search.getLocationInWindow(at);
        // 10 px in from the right edge and halfway down is the spot of the delete mark at the
        // box's right end.
        float x = at[0] + search.getWidth() - 10;
        float y = at[1] + search.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y + 60, 0);
            // offsetLocation moves getY back to window coordinates but leaves getRawY at the
            // screen value, as with a real touch below a status bar.
            touch.offsetLocation(0, -60);
            // Sent to the decor view, so the event reaches the box through normal hit testing,
            // down then up.
            leaves.getWindow().getDecorView().dispatchTouchEvent(touch);
        }
        // The tap must clear the text and take focus away from the box.
        assertEquals("", search.getText().toString());
        assertFalse(search.hasFocus());
    }
}
