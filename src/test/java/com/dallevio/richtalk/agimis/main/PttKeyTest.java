/*
 * Checks the talk key on the main screen when the device model is forced to the one the key
 * belongs to. A default group is set first. Two quick key-up events then start the external call
 * activity with that group's out code.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Hisense D5's talk key (271) on the main screen of a QChat organisation. */
public class PttKeyTest extends MainBase {

    @After
    public void otherModel() {
        // Puts the real model back so later tests see the actual device.
        DeviceUtils.model = DeviceUtils.deviceModel = Build.MODEL;
    }

    @Test
    public void twoQuickPressesCallTheDefaultGroup() {
        qchatOrganisation();
        // The model is set before openMain.
        DeviceUtils.model = DeviceUtils.deviceModel = "Hisense D5";
        openMain();
        row(groups(), "一组").findViewById(R.id.groupCallIcon).performClick();
        assertEquals("默认组设置成功!", ShadowToast.getTextOfLatestToast());

        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, 271);
        main.onKeyUp(271, up);
        main.onKeyUp(271, up);
        // The call activity starts later, so the test waits for it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("action.qchat.richtalkactivity", call.getAction());
        assertEquals("com.cari.qchatcall", call.getPackage());
        assertEquals("6001", call.getStringExtra("groupOutCode"));
    }
}
