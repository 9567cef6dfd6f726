/*
 * Checks the app and guard updates. When the backend publishes a newer main version, accepting the
 * prompt downloads and installs the package. A withdrawn file ends in a toast with no temporary
 * file left behind. The settings screen fetches the guard's package, and its progress dialog shows
 * a percentage for both a large and a chunked download. installed waits for the installer intent
 * and returns the file's text, which names the served path.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.FileUtil;
import com.dallevio.richtalk.agimis.ui.SystemSetActivity;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends CoreTest {

    /**
     * The file behind the install intent's URI is read as UTF-8. Its text, "apk " followed by the
     * path, shows which package was downloaded.
     */
    private String installed(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent install = shadowOf(from).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        return new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8");
    }

    /** The main screen after the stand-in published version 2 of the app and its prompt was accepted. */
    private ViewPagerActivity acceptedUpdate() {
        JSONObject updates = backend.seed.getJSONObject("updates");
        // Version 2 is published only during sign-in and the wait for the prompt, and is set back
        // to 1 in finally.
        updates.put("main", 2);
        ViewPagerActivity main;
        try {
            main = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
            // The wait matches the prompt's title, so no other dialog shown during sign-in can end
            // it.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "主程序版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        } finally {
            updates.put("main", 1);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return main;
    }

    @Test
    public void newerAppIsOfferedThenDownloadedAndInstalled() throws Exception {
        ViewPagerActivity main = acceptedUpdate();
        assertEquals("apk /update/main/agimis.apk", installed(main));
        // Accepting also writes false under isFirst in the preferences of the same name.
        assertFalse(main.getSharedPreferences("isFirst", 0).getBoolean("isFirst", true));
    }

    @Test
    public void failedDownloadIsTold() {
        JSONObject gone = new JSONObject();
        gone.put("path", "/update/main/agimis.apk");
        // A withdrawn row for the package's path makes the backend fail that download.
        backend.table("withdrawn").add(gone);
        try {
            acceptedUpdate();
            waitUntil(() -> "无法下载安装文件，请检查SD卡是否挂载".equals(ShadowToast.getTextOfLatestToast()));
            // The download's temporary file, the package name plus .tmp in the agimisApk folder,
            // must be gone after the failure.
            assertFalse(new File(FileUtil.getStoragePath("agimisApk"), app.getPackageName() + ".tmp").exists());
        } finally {
            backend.table("withdrawn").remove(gone);
        }
    }

    @Test
    public void guardIsUpdatedFromTheSettings() throws Exception {
        signIn();
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        settings.findViewById(IdRes.option_layout).performClick();
        assertEquals("apk /guard/guard.apk", installed(settings));
    }

    /** The last progress the guard's update showed, the stand-in serving its file as this entry says. */
    private String guardProgress(JSONObject served) throws Exception {
        // The guard's path is set before the row is added, so its other keys (size, chunked) apply
        // to that file only. Removing the row in finally restores normal serving. The text
        // returned is read from the view IdRes.cg of the latest dialog once installing has
        // started.
        served.put("path", "/guard/guard.apk");
        backend.table("served").add(served);
        try {
            signIn();
            SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
            settings.findViewById(IdRes.option_layout).performClick();
            installed(settings);
            return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.cg)).getText().toString();
        } finally {
            backend.table("served").remove(served);
        }
    }

    @Test
    public void guardUpdateShowsItsProgress() throws Exception {
        JSONObject large = new JSONObject();
        // 22 << 20 is 22 × 1048576 = 23068672 bytes.
        large.put("size", 22 << 20);
        String progress = guardProgress(large);
        // Two spaces follow the colon, and any run of digits before the percent sign matches, so
        // the exact value is not checked.
        assertTrue(progress, progress.matches("正在更新:  \\d+%"));

        JSONObject chunked = new JSONObject();
        // Chunked serving sends no Content-Length, yet a percentage must still appear.
        chunked.put("chunked", true);
        progress = guardProgress(chunked);
        assertTrue(progress, progress.matches("正在更新:  \\d+%"));
    }
}
