/*
 * Checks the service's watchers of GPS and network state. Switching GPS off and announcing a
 * change to the location_mode setting raises notification 10001. A connectivity broadcast that
 * says there is no connectivity raises 10002. A plain connectivity broadcast then clears 10002 and
 * leaves 10001 in place.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;

public class WatchTest extends CoreTest {

    @Test
    public void gpsAndNetworkLossAreNotified() {
        startService();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after starting, with GPS on, no GPS notice is shown.
        assertNull(shadowOf(nm).getNotification(10001));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The setting change is announced so that the service's observer looks at the provider
        // state again.
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor("location_mode"), null);
        waitUntil(() -> shadowOf(nm).getNotification(10001) != null);
        assertEquals("GPS处于关闭状态!",
                shadowOf(nm).getNotification(10001).extras.getString(Notification.EXTRA_TEXT));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        waitUntil(() -> shadowOf(nm).getNotification(10002) != null);
        // Without EXTRA_NO_CONNECTIVITY the broadcast counts as connected again, and only the
        // network notice is removed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> shadowOf(nm).getNotification(10002) == null);
        assertNotNull(shadowOf(nm).getNotification(10001));
    }
}
