/*
 * Tests the talk-group list on the main screen against the backend. Groups expand to terminals
 * whose online or offline icon follows the heartbeats table, and tapping a terminal opens an
 * action dialog. Enter in the search box sends searchtel to getgroupterminalrels. The call and
 * default-group icons send intents and broadcasts. For the selectgroup broadcasts, MainService is
 * created from the intent the main screen started. status reads which drawable resource an icon
 * was built from, so icons can be compared with R.drawable ids.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.service.MainService;

import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TalkGroupTest extends MainBase {

    @Test
    public void groupsFromServerExpandWithStatusAndTerminalDialogCalls() {
        // The signed-in number's heartbeat is removed and one for another terminal is added. That
        // terminal (李四) should then show online and the user's own row (我) offline.
        backend.table("heartbeats").removeIf(h -> TEL.equals(h.getString("tel")));
        backend.table("heartbeats").add(JSONObject.parseObject("{\"tel\":\"13800000002\"}"));
        openMain();
        ExpandableListView list = groups();
        click(list, row(list, "一组"));
        waitUntil(() -> status(list, "李四") == R.drawable.status_online);
        assertEquals(R.drawable.status_offline, status(list, "我"));

        click(list, row(list, "李四"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView actions = (ListView) dialog.findViewById(IdRes.LIST);
        assertEquals(3, actions.getCount()); // 呼叫, 智能对讲, 发送短信
        // Item 0 is the call action. It must start ACTION_DIAL with the terminal's number as a
        // tel: URI.
        shadowOf(actions).performItemClick(0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void enterSearchesAndExpandsTheMatchingGroups() {
        openMain();
        ExpandableListView list = groups();
        EditText input = (EditText) main.findViewById(R.id.input_edit);
        input.setText("王五");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search counts as done once the backend's latest getgroupterminalrels request carries
        // searchtel. After that only one group remains, and it is expanded.
        waitUntil(() -> "王五".equals(backend.last("/agimis/getgroupterminalrels").json().getString("searchtel")));
        row(list, "王五");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // Enter's key-up arrives after loading has finished, and the progress bar must be gone
        // afterwards.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aSearchAfterAFailedOneLoadsAgain() {
        openMain();
        ExpandableListView list = groups();
        EditText input = (EditText) main.findViewById(R.id.input_edit);
        input.setText("王五");
        // on returns the endpoint it replaces. The finally block puts that endpoint back, even if
        // the wait for the error toast fails, so later requests get normal answers.
        Backend.Endpoint rels = backend.on("/agimis/getgroupterminalrels",
                call -> new Backend.Reply(500, "text/plain", new byte[0]));
        try {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            waitUntil(() -> "获取群组终端数据异常!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.on("/agimis/getgroupterminalrels", rels);
        }
        // After the failed load, a second Enter must start a new load rather than be ignored.
        // Success shows as exactly one group in the adapter.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void groupKeysReachNoClosedMainScreen() {
        openMain();
        groups();
        Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create();
        // The service stays alive while the main screen is paused, stopped and destroyed. The
        // toast is reset so that only output from the broadcast can count.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        app.sendBroadcast(new Intent("com.yl.selectgroup.right"));
        waitUntil(() -> true);
        // With the main screen destroyed, the right-group broadcast must not produce any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultGroupIconAndGroupKeysChooseTheDefaultGroup() {
        openMain();
        ExpandableListView list = groups();
        // The group-call icon on 一组 makes it the default group, and the broadcast carries that
        // group's out code 6001.
        row(list, "一组").findViewById(R.id.groupCallIcon).performClick();
        assertEquals("默认组设置为一组", ShadowToast.getTextOfLatestToast());
        assertEquals("6001", lastDefaultGroupBroadcast().getStringExtra("defaultGroupOutCode"));

        Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create();
        // This needs the service created just above. The right key moves the default from 一组 to 二组
        // (6002) and marks it as a temporary group call; the left key moves it back.
        app.sendBroadcast(new Intent("com.yl.selectgroup.right"));
        waitUntil(() -> "默认组设置为二组".equals(ShadowToast.getTextOfLatestToast()));
        Intent right = lastDefaultGroupBroadcast();
        assertEquals("6002", right.getStringExtra("defaultGroupOutCode"));
        assertTrue(right.getBooleanExtra("isTempGroupCall", false));
        app.sendBroadcast(new Intent("com.yl.selectgroup.left"));
        waitUntil(() -> "默认组设置为一组".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callIconsHandGroupAndSingleCallsToTheTalkApp() {
        // The multiip organisation plus both installed packages make the call buttons start the
        // talk activity.
        organisation("multiip", "127.0.0.1");
        install("com.dallevio.richtalk.agimis.talk");
        install("com.dallevio.richtalk.linphone");
        openMain();
        ExpandableListView list = groups();
        row(list, "一组").findViewById(R.id.callButton).performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals("action.cari.richtalkactivity", group.getAction());
        assertEquals("6001", group.getStringExtra("remoteUri"));

        // 一组 is expanded first so that the 李四 row exists. The single-call intent names the
        // terminal and its number.
        click(list, row(list, "一组"));
        row(list, "李四").findViewById(R.id.callButton).performClick();
        Intent single = shadowOf(main).getNextStartedActivity();
        assertEquals("单呼： 李四(13800000002)", single.getStringExtra("callName"));
        assertEquals("13800000002", single.getStringExtra("remoteUri"));
    }

    /**
     * Walks the sent broadcasts from newest to oldest and returns the latest one with the
     * default-group action. It returns null when none was sent.
     */
    private Intent lastDefaultGroupBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("action.cari.com.getDefaultGroupCallInfo".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the resource id the terminal row's status drawable was created from, which can be
     * compared with status_online or status_offline.
     */
    private static int status(ExpandableListView list, String name) {
        ImageView icon = (ImageView) row(list, name).findViewById(R.id.terminalStatusIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
