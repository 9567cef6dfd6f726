/*
 * Checks the module drawer and the bottom menu of the main screen. Clicking call_layout shows and
 * hides the drawer's hint view, and a grid cell starts an activity whose action is a fixed prefix
 * plus the module key. The bottom bar holds at most five modules and is saved as a comma-separated
 * list in the custonbars preferences. The live-video box needs an online dispatcher from the
 * backend.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dallevio.richtalk.agimis.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The module drawer and the bottom menu. */
public class DrawerTest extends MainBase {

    @Test
    public void drawerOpensFromTheNameAndItsGridOpensModules() {
        openMain();
        View hint = main.findViewById(R.id.hint_view);
        main.findViewById(R.id.call_layout).performClick();
        // The first click on call_layout shows the hint; the second, at the end, hides it again.
        assertEquals(View.VISIBLE, hint.getVisibility());
        module(R.id.secondary_grid, "客户拜访").performClick();
        assertEquals("com.dallevio.richtalk.agimis.submodule.customer_visit",
                shadowOf(main).getNextStartedActivity().getAction());

        // With activity checking on, starting an intent that no activity resolves throws, so
        // launching the uninstalled module ends in the not-installed toast.
        shadowOf(app).checkActivities(true);
        module(R.id.secondary_grid, "门禁刷卡").performClick();
        assertEquals("门禁刷卡应用未安装!", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.call_layout).performClick();
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void bottomBarIsCustomisedUpToFiveModules() {
        openMain();
        assertNotNull(box("出差"));
        main.findViewById(R.id.call_layout).performClick();
        // module_three_layout opens drawer_second, where the bottom bar is edited.
        main.findViewById(R.id.module_three_layout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawer_second).getVisibility());
        // The bar already holds five modules, so adding one is refused; removing one first makes
        // room.
        module(R.id.main_grid, "请假").performClick();
        assertEquals("最多设置5项模块，请先移除后再设置！", ShadowToast.getTextOfLatestToast());
        module(R.id.main_grid, "出差").performClick();
        module(R.id.main_grid, "请假").performClick();
        main.findViewById(R.id.groups_text).performClick();

        // The saved list keeps the remaining four in order and appends the new one last.
        assertEquals("talkback_talkback,report_livevideo,customer_visit,attend_list,office_leave",
                app.getSharedPreferences("custonbars", 0).getString("module", null));
        assertNull(box("出差"));
        box("请假").performClick();
        assertEquals("com.dallevio.richtalk.agimis.submodule.office_leave",
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void liveVideoFromTheBottomBarNeedsAnOnlineDispatcher() {
        install("com.dallevio.richtalk.linphone");
        dispatchers("[{\"enname\":\"d1\",\"cnname\":\"调度员一\",\"bindTelNum\":\"13900000001\",\"online\":false}]");
        openMain();
        box("实时视频").performClick();
        waitUntil(() -> "暂无在线调度员，无法发起实时视频！".equals(ShadowToast.getTextOfLatestToast()));
        // With only an offline dispatcher the box is left unchecked.
        assertTrue(!box("实时视频").isChecked());

        dispatchers("[{\"enname\":\"d1\",\"cnname\":\"调度员一\",\"bindTelNum\":\"13900000001\",\"online\":true},"
                + "{\"enname\":\"d2\",\"cnname\":\"调度员二\",\"bindTelNum\":\"13900000002\",\"online\":true}]");
        box("实时视频").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dispatcher_list) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // With two online dispatchers the chooser lists both.
        assertEquals(2, ((ListView) chooser.findViewById(R.id.dispatcher_list)).getCount());
    }
}
