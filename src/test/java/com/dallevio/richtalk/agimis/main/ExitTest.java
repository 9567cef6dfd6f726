/*
 * Checks the main screen's resume broadcast, the double-Back exit and logout. Both tests read what
 * the app broadcast through the shadow application, which keeps every broadcast intent sent so
 * far.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.AppSettings;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Resume, Back and logout on the main screen. */
public class ExitTest extends MainBase {

    private int sent(String action) {
        // Counts every broadcast with this action sent since the test began, so the counts below
        // are cumulative.
        return (int) shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void everyResumeTellsTheDefaultGroupAndBackTwiceExits() {
        openMain();
        assertEquals(1, sent("action.cari.com.getDefaultGroupCallInfo"));
        controller.pause().resume();
        // One broadcast came from opening, and a pause followed by a resume sends one more.
        assertEquals(2, sent("action.cari.com.getDefaultGroupCallInfo"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出可视化调度", ShadowToast.getTextOfLatestToast());
        // The first Back only warns with a toast; the second, right after it, finishes the
        // activity.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutTellsTheOtherAppsClearsTheSessionAndExits() {
        openMain();
        // module_two_layout is the logout entry.
        main.findViewById(R.id.module_two_layout).performClick();
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        Intent exit = all.stream().filter(i -> "com.dallevio.richtalk.agimis.exit".equals(i.getAction())).findFirst().get();
        assertTrue(exit.getBooleanExtra("appExit", false));
        assertEquals("keshihua", exit.getStringExtra("appName"));
        assertEquals(1, sent("action.cari.guardservice.stop"));
        // Logging out clears the stored auth info.
        assertNull(AppSettings.getAuthInfo(app));
        assertTrue(main.isFinishing());
    }
}
