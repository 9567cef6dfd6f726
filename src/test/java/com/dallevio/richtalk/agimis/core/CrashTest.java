/*
 * Checks the uncaught-exception handler. An exception thrown on a plain thread must raise an alert
 * offering a report, and its positive button must open a chooser for an email that carries the
 * exception's text. The dialog lives on its own looper thread, so the click is posted to that
 * looper and the looper is stopped once the chooser appears.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dallevio.richtalk.agimis.ui.AgreeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CrashTest extends CoreTest {

    @Test
    public void uncaughtErrorOffersAnEmailedReport() throws Exception {
        // The chooser is looked for on this activity, so it has to exist before the failure.
        AgreeActivity screen = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        failing.start();
        failing.join();
        // The wait needs the positive button to have a handler, which means the dialog has been
        // shown on a thread with a looper. Only then can a click be posted to it.
        waitUntil(() -> {
            View shown = ShadowDialog.getLatestDialog() instanceof AlertDialog
                    ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            return shown != null && shown.getHandler() != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("很抱歉"));

        View report = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Looper dialogThread = report.getHandler().getLooper();
        // performClick is posted to the button's own looper rather than called here, because the
        // button belongs to the dialog's thread.
        report.post(report::performClick);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // quitSafely ends the dialog's looper after its pending messages, so that thread does not
        // outlive the test.
        dialogThread.quitSafely();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
    }
}
