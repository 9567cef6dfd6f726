package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ui.AgreeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CrashTest extends CoreTest {

    @Test
    public void uncaughtErrorOffersAnEmailedReport() throws Exception {
        AgreeActivity screen = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        failing.start();
        failing.join();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("很抱歉"));

        View report = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        report.post(report::performClick);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        report.getHandler().getLooper().quitSafely();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
    }
}
