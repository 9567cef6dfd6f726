/*
 * Checks temp groups and the default group for the qchat_call organisation. Adding a temp group
 * starts the terminal picker for a result, and the picked members are named in a dialog. The
 * result, handed back by hand, shows the group on page 1 and stores it as JSON under
 * tempGroupsList. A long press deletes a stored group after a confirm, and the call icon on a
 * group row sets and then clears the default group.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.ui.TerminalSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The QChat organisation's temp groups (page 1) and default group. */
public class QchatGroupTest extends MainBase {

    @Before
    public void qchat() {
        // Every test here runs with the qchat_call organisation.
        qchatOrganisation();
    }

    private ExpandableListView tempGroups() {
        // The temp-group list is the groupList in the same panel as addGroupButton.
        ViewGroup panel = (ViewGroup) main.findViewById(R.id.addGroupButton).getParent();
        return (ExpandableListView) panel.findViewById(R.id.groupList);
    }

    @Test
    public void pickedMembersBecomeAStoredTempGroup() {
        // An empty stored list means there are no temp groups.
        PreferenceStore.getInstance(app).put("tempGroupsList", "");
        openMain();
        main.findViewById(R.id.addGroupButton).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8888, pick.requestCode);
        // The picker is built from the captured intent, since the started activity is only
        // recorded.
        TerminalSelectActivity select = Robolectric.buildActivity(TerminalSelectActivity.class, pick.intent).setup().get();
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.terminalList);
        // Both groups and more than one row must be drawn before picking.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getChildCount() > 1);

        select.findViewById(R.id.btnConfirm).performClick();
        // Confirming with no member picked is refused.
        assertEquals("请先选择临时组成员!", ShadowToast.getTextOfLatestToast());
        row(list, "一组").findViewById(R.id.group_check).performClick();
        // Group 1 is expanded so its member rows exist before one is clicked by label.
        list.expandGroup(1);
        row(list, "王五").findViewById(R.id.terminal_label_view).performClick();
        select.findViewById(R.id.btnConfirm).performClick();

        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.btn_confirm).performClick();
        // An empty group name is refused.
        assertEquals("临时组名称不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edit_input)).setText("巡逻");
        name.findViewById(R.id.btn_confirm).performClick();
        assertTrue(select.isFinishing());
        // The picker finishes with result code 1.
        assertEquals(1, shadowOf(select).getResultCode());

        // The result is delivered to the main screen by hand, and row then waits until the new
        // group appears.
        shadowOf(main).receiveResult(pick.intent, 1, shadowOf(select).getResultIntent());
        row(tempGroups(), "巡逻");
        String stored = PreferenceStore.getInstance(app).getProperty("tempGroupsList");
        // The stored JSON holds the name and the picked members' numbers.
        assertTrue(stored.contains("巡逻") && stored.contains("13800000002") && stored.contains("13800000003"));
    }

    @Test
    public void longPressDeletesAStoredTempGroupAfterConfirm() {
        PreferenceStore.getInstance(app).put("tempGroupsList", "[{\"id\":\"t1\",\"isSync\":false,\"name\":\"巡逻\","
                + "\"terminals\":[{\"terminal\":\"13800000002\",\"userName\":\"李四\",\"groupId\":\"\"}]}]");
        openMain();
        ExpandableListView list = tempGroups();
        View group = row(list, "巡逻");
        // The long-click listener is called directly with position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, group, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the confirm before the store is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[]", PreferenceStore.getInstance(app).getProperty("tempGroupsList"));
        View panel = (View) list.getParent();
        // Once the list is empty the panel shows its no-data text.
        waitUntil(() -> find(panel, v -> v instanceof TextView && "暂时无数据！".contentEquals(((TextView) v).getText())) != null);
    }

    @Test
    public void defaultGroupIconSetsThenClearsTheDefaultGroup() {
        openMain();
        ExpandableListView list = groups();
        row(list, "一组").findViewById(R.id.groupCallIcon).performClick();
        assertEquals("默认组设置成功!", ShadowToast.getTextOfLatestToast());
        // Setting the default group stores its out id in the preference store.
        assertEquals("11", PreferenceStore.getInstance(app).getProperty("defaultGroupOutId"));
        row(list, "一组").findViewById(R.id.groupCallIcon).performClick();
        assertEquals("默认组删除成功!", ShadowToast.getTextOfLatestToast());
        Intent cleared = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("action.cari.com.getDefaultGroupCallInfo", cleared.getAction());
        // Clearing it sends the default-group broadcast with clearDefaultGroup true and empties
        // the stored id.
        assertTrue(cleared.getBooleanExtra("clearDefaultGroup", false));
        assertFalse(PreferenceStore.getInstance(app).getProperty("defaultGroupOutId").length() > 0);
    }
}
