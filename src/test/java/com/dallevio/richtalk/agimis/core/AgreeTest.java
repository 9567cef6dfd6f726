/*
 * Checks the call path to QChat when QChat is not installed: the app asks for consent through
 * AgreeActivity, and consenting leads to downloading and installing QChat's package. answer drives
 * one round trip. It starts the call, takes the request for result, runs AgreeActivity with that
 * intent, clicks the given button and hands the result code back to the main screen.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.ui.AgreeActivity;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AgreeTest extends CoreTest {

    /** The call button's way to QChat, which is not installed: the licence screen answers. */
    private AgreeActivity answer(ViewPagerActivity main, int button) {
        CallLauncher.startQchatCall(false, main, TEL, "13800000002", "李四", null);
        // The consent screen must be started for a result with request code 1001.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        // The started activities are cleared, so the later wait for the install intent cannot pick
        // up this consent request instead.
        shadowOf(main).clearNextStartedActivities();
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class, asked.intent).setup().get();
        agree.findViewById(button).performClick();
        assertTrue(agree.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(agree).getResultCode(), null);
        return agree;
    }

    @Test
    public void agreeingDownloadsAndInstallsQchat() throws Exception {
        ViewPagerActivity main = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
        // The first answer, by IdRes.t, returns result code 0 and the second, by IdRes.i, returns
        // 1. The install intent is only awaited after the second.
        assertEquals(0, shadowOf(answer(main, IdRes.t)).getResultCode());
        assertEquals(1, shadowOf(answer(main, IdRes.i)).getResultCode());

        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file holds the text the backend serves for the path, so its contents show
        // which package was fetched.
        assertEquals("apk /update/modules/qchat_call.apk",
                new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
        // After handing off to the installer, the saved auth info is cleared and the main screen
        // finishes.
        assertNull(AppSettings.getAuthInfo(app));
        assertTrue(main.isFinishing());
    }
}
