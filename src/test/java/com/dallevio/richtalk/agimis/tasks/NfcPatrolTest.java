/*
 * Checks that a held NFC tag opens NfcActivity, and that the swipe is reported only when NFC is on
 * and a device id and a location exist. swipe() builds a mock tag from the given id bytes and
 * checks that the package manager routes ACTION_TECH_DISCOVERED to NfcActivity. It then sets the
 * activity up with that intent. nfcOn() turns on the hardware flag, the system feature and the
 * adapter together. sends() settles pending work before counting calls to the send servlet, so two
 * counts are compared only after the work is done.
 */
package com.dallevio.richtalk.agimis.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.ui.NfcActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** A patrol card held to the phone after sign-in opens the patrol screen, which reports the swipe. */
public class NfcPatrolTest extends AppTest {

    private ActivityController<NfcActivity> swipe(byte... id) {
        // No techs and no extras: the test expects only the id bytes on screen, shown as
        // lower-case hex, so 0x04 0xa1 0xb2 0xc3 becomes 04a1b2c3.
        Tag card = Tag.createMockTag(id, new int[0], new Bundle[0], 0);
        Intent swipe = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card);
        // Fails if the manifest no longer sends this action to NfcActivity first.
        assertEquals(NfcActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(swipe, 0).get(0).activityInfo.name);
        return Robolectric.buildActivity(NfcActivity.class, swipe).setup();
    }

    private void nfcOn() {
        // aPhoneWithoutNfcIsTold skips this call and expects the no-NFC toast, with the scan
        // layout still showing.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    private long sends() {
        // Pending work is settled first, so a send still in flight is counted.
        settle();
        return calls("/agimis/nfcSendServlet");
    }

    @Test
    public void swipingARegisteredCardReportsItForThisTerminal() {
        signIn();
        locationReported();
        nfcOn();
        // A device id is needed; aSwipeWithoutADeviceIdIsNotSent leaves it unset and expects the
        // screen to finish with no send.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        ActivityController<NfcActivity> screen = swipe((byte) 0x04, (byte) 0xa1, (byte) 0xb2, (byte) 0xc3);
        NfcActivity nfc = screen.get();
        waitUntil(() -> nfc.findViewById(IdRes.nfc_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("04a1b2c3", ((TextView) nfc.findViewById(IdRes.nfc_success_text)).getText().toString());
        assertEquals("刷卡成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> swipes = backend.table("nfcSwipes");
        // The last row of nfcSwipes is the one this swipe added; it must name this terminal and
        // the card's patrol point.
        JSONObject sent = swipes.get(swipes.size() - 1);
        assertEquals(TEL, sent.getString("terminal"));
        assertEquals("一号巡更点", sent.getString("point"));

        // the screen goes off and on again: the swipe is not sent a second time
        long sent1 = sends();
        // The stop-restart cycle replays onStart and onResume; the send count must stay the same,
        // so one swipe intent is sent only once.
        screen.pause().stop().restart().start().resume();
        assertEquals(sent1, sends());
    }

    @Test
    public void aSwipeWithoutADeviceIdIsNotSent() {
        signIn();
        locationReported();
        nfcOn();
        // Counted before the swipe so that any send it made would show up.
        long before = sends();
        NfcActivity nfc = swipe((byte) 0x04, (byte) 0xa1, (byte) 0xb2, (byte) 0xc3).get();
        assertEquals("无法获取设备号", ShadowToast.getTextOfLatestToast());
        assertTrue(nfc.isFinishing());
        assertEquals(before, sends());
    }

    @Test
    public void aSwipeBeforeAnyLocationIsToldItFailed() {
        signIn();
        nfcOn();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // Without locationReported() the swipe is told it failed, even though NFC and a device id
        // are present.
        swipe((byte) 0x04, (byte) 0xa1, (byte) 0xb2, (byte) 0xc3);
        assertEquals("刷卡失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneWithoutNfcIsTold() {
        signIn();
        NfcActivity nfc = swipe((byte) 0x04, (byte) 0xd4, (byte) 0xe5, (byte) 0xf6).get();
        assertEquals("设备不支持NFC！", ShadowToast.getTextOfLatestToast());
        // The scan layout stays visible, so the success view is never shown.
        assertEquals(View.VISIBLE, nfc.findViewById(IdRes.nfc_scan_layout).getVisibility());
    }
}
