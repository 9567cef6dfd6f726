/*
 * Checks what one start of MainService does after sign-in. It sends exactly one heartbeat, runs in
 * the foreground with MainService.notificationId and registers exactly one connectivity receiver.
 * It also sets the check-alive alarm and starts GuardService.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cari.guard.GuardService;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.service.MainService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ServiceTest extends CoreTest {

    @Test
    public void signInStartsTheServiceOnce() {
        // The controller is built before sign-in and its binder is registered for binding, so a
        // bind made during login reaches this same service instance.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                controller.get().onBind(null));
        // Heartbeats already stored are counted, so the check can require exactly one more.
        int beats = backend.table("heartbeats").size();
        signIn();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // withIntent gives the service the intent signIn started, before create runs.
        MainService service = controller.withIntent(started).create().get();
        waitUntil(() -> AppSettings.getConfig(app) != null);

        assertEquals(MainService.notificationId, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(beats + 1, backend.table("heartbeats").size());
        // Two registered receivers for the connectivity action would mean the service registered
        // it twice.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());
        assertNotNull(alarm(Constants.ACTION_CHECK_ALIVE));
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> GuardService.class.getName().equals(i.getComponent().getClassName())));
    }
}
