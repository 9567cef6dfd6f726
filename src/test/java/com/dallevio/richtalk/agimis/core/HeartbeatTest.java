/*
 * Checks one heartbeat round in which the backend holds a new task for this phone and marks the
 * phone suspended. The new task must become notification 10003, opening TaskActivity. The
 * suspension must open AlertActivity, and its button stops MainService and returns to
 * LoginActivity. Backend rows are changed before the heartbeat alarm fires and put back in
 * finally, so later tests see the seed again.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.service.MainService;
import com.dallevio.richtalk.agimis.ui.AlertActivity;
import com.dallevio.richtalk.agimis.ui.LoginActivity;
import com.dallevio.richtalk.agimis.ui.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HeartbeatTest extends CoreTest {

    @Test
    public void suspendedPhoneIsStoppedAndNewTaskIsNotified() throws Exception {
        startService();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications left over from starting are cleared, so notification 10003 can only come
        // from this heartbeat.
        nm.cancelAll();
        // A copy of the first seeded task, given a new dispId and this phone's number, with
        // announced false so it counts as not yet announced.
        JSONObject task = backend.table("tasks").get(0).clone();
        task.put("dispId", "9101");
        task.put("tel", TEL);
        task.put("announced", false);
        backend.table("tasks").add(task);
        JSONObject phone = backend.terminal("tel", TEL);
        phone.put("state", "suspended");
        try {
            fire(Constants.ACTION_HEARTBEAT);
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            phone.put("state", "bound");
            backend.table("tasks").remove(task);
        }

        Notification notice = shadowOf(nm).getNotification(10003);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        assertEquals("授权失败", ((TextView) alert.findViewById(IdRes.dc)).getText().toString());
        assertEquals("授权失败, 请联系管理人员!", ((TextView) alert.findViewById(IdRes.cg)).getText().toString());
        // Clicking the view IdRes.s both stops the service and starts LoginActivity from the
        // alert.
        alert.findViewById(IdRes.s).performClick();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent login = shadowOf(alert).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
