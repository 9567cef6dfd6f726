/*
 * Checks work MainService does after sign-in. It pushes the terminal list to the talk app's
 * content provider, logs a recorded live-video call reported by broadcast, and unbinds the video
 * app when destroyed. signInWithService() takes the service intent signIn left on the
 * application's started-service queue and runs create and one startCommand. Tests that need the
 * service's work call it instead of signIn. Organisation flags, modules and installed packages are
 * set before anything is built.
 */
package com.dallevio.richtalk.agimis.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.service.MainService;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

/** What MainService, started by the sign-in, does for the talk app and the video app. */
public class ServiceSyncTest extends AppTest {

    /** Signs in and starts the service the sign-in asked for; returns the main screen's intent. */
    private Intent signInWithService() {
        Intent main = signIn();
        // getNextStartedService removes the intent from the queue, so it can be taken only once
        // per sign-in.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // Both create and startCommand run, with flags 0 and start id 1, as a normal start would.
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        return main;
    }

    @Test
    public void qchatOrganisationSyncsTerminalNamesIntoTheTalkAppProvider() {
        organisation("isrichtalk", 0);
        module("qchat_call", "qchat对讲", 1);
        install("com.cari.qchatcall");
        signInWithService();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Polls until the provider sees an insert, since it can come after startCommand returns.
        waitUntil(() -> !resolver.getInsertStatements().isEmpty());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals("content://com.dallevio.content.provider/batchinsertterminal", insert.getUri().toString());
        // All terminals go in one insert as a JSON string under terminalInfos; three entries are
        // expected, the first carrying a known name.
        JSONArray terminals = JSON.parseArray(insert.getContentValues().getAsString("terminalInfos"));
        assertEquals(3, terminals.size());
        assertEquals("张三", terminals.getJSONObject(0).getString("terminalname"));
    }

    @Test
    public void recordedLiveVideoCallIsLoggedWhenTheVideoAppReportsIt() {
        organisation("isvtranscribe", 1);
        organisation("multiip", "127.0.0.1");
        install("com.dallevio.richtalk.linphone");
        // The main screen is built from the intent signIn returned, with the service already
        // running.
        ViewPagerActivity main = Robolectric.buildActivity(ViewPagerActivity.class, signInWithService()).setup().get();
        GridView grid = main.findViewById(R.id.secondary_grid);
        waitUntil(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Finds the grid cell by its label and clicks the icon inside it, not the cell itself.
            if ("实时视频".contentEquals(((TextView) grid.getChildAt(i).findViewById(IdRes.module_name)).getText())) {
                grid.getChildAt(i).findViewById(IdRes.module_icon).performClick();
            }
        }
        // peek leaves the intent queued; the wait ends only once the next started activity carries
        // the video app's action.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && "action.cari.VideoActivity".equals(shadowOf(main).peekNextStartedActivity().getAction()));

        // The broadcast carries only the start and end times; the sponsor, receiver and file path
        // in the log come from the app.
        app.sendBroadcast(new Intent("com.cari.recordVideoLog")
                .putExtra("recordstartime", "2025-03-03 10:00:00").putExtra("recordendtime", "2025-03-03 10:05:00"));
        List<JSONObject> logs = backend.table("recordVideoLogs");
        waitUntil(() -> !logs.isEmpty());
        JSONObject log = logs.get(logs.size() - 1);
        assertEquals(TEL, log.getString("sponsor"));
        assertEquals("dispatcher1", log.getString("receiver"));
        assertEquals("2025-03-03 10:05:00", log.getString("endTime"));
        // The path must be "1/", a four-digit year, two-digit month and day, then a fixed number
        // followed by five more digits.
        assertTrue(log.getString("filePath"), log.getString("filePath").matches("1/\\d{4}/\\d\\d/\\d\\d/13900000001\\d{5}"));
    }

    @Test
    public void stoppedServiceUnbindsTheVideoApp() {
        organisation("multiip", "127.0.0.1");
        signIn();
        // Taken before the service exists, so the connection it adds is found at index bound.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        ServiceController<MainService> service = Robolectric.buildService(MainService.class,
                shadowOf(app).getNextStartedService()).create();
        // Only create was run here, and the test still expects a new binding to appear.
        waitUntil(() -> shadowOf(app).getBoundServiceConnections().size() > bound);
        ServiceConnection video = shadowOf(app).getBoundServiceConnections().get(bound);
        service.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(video));
    }
}
