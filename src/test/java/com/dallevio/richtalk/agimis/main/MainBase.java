/*
 * Test base for the main screen. openMain marks the guide as seen and launches the main activity
 * with the sign-in intent, leaving main and controller for the tests; qchatOrganisation is called
 * before it. The finders walk the view tree depth-first to reach group rows, grid cells and
 * bottom-bar boxes, waiting where those views fill in later.
 */
package com.dallevio.richtalk.agimis.main;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.function.Predicate;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the main screen after signing in, with the first-run guide already seen. */
public abstract class MainBase extends AppTest {

    protected ViewPagerActivity main;
    /**
     * Kept so tests can drive the lifecycle, such as a pause followed by a resume.
     */
    protected ActivityController<ViewPagerActivity> controller;
    /** A QChat organisation: no RichTalk, the qchat_call module. */
    protected void qchatOrganisation() {
        organisation("isrichtalk", 0);
        module("qchat_call", "qchat对讲", 1);
    }

    private JSONArray seedDispatchers;

    /** Puts these dispatchers (enname, bindTelNum, online) in the stand-in for this test only. */
    protected void dispatchers(String json) {
        // Only the first call in a test saves the original list, so a second call, as in
        // DrawerTest, can't overwrite the saved original with the first call's list.
        if (seedDispatchers == null) {
            seedDispatchers = backend.seed.getJSONArray("dispatchers");
        }
        backend.seed.put("dispatchers", JSON.parseArray(json));
    }

    @After
    public void restoreDispatchers() {
        // Puts the saved list back after each test and clears the field, so the next test saves
        // afresh.
        if (seedDispatchers != null) {
            backend.seed.put("dispatchers", seedDispatchers);
            seedDispatchers = null;
        }
    }

    protected ViewPagerActivity openMain() {
        // Setting isFirst to true keeps the first-run guide hidden.
        app.getSharedPreferences("isFirst", 0).edit().putBoolean("isFirst", true).commit();
        controller = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup();
        main = controller.get();
        return main;
    }

    /** The talk-group list (page 0) once the stand-in's groups are shown. */
    protected ExpandableListView groups() {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.ViewPager1);
        // Page 0 is the pager's direct child without the addGroupButton, which belongs to the
        // temp-group page.
        View page = find(pager, v -> v.getParent() == pager && v.findViewById(R.id.addGroupButton) == null);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.groupList);
        // Waits until the adapter has groups and rows are drawn.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The first shown row of the list whose label reads the text. */
    protected static View row(ViewGroup list, String label) {
        waitUntil(() -> find(list, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())) != null);
        View v = find(list, x -> x instanceof TextView && label.equals(((TextView) x).getText().toString()));
        // Climbs from the matching label up to the list's direct child, which is the row itself.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static View find(View root, Predicate<View> p) {
        // Searches depth-first, the root before its children, and returns null when nothing
        // matches.
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The module's cell in a module grid of the drawer, found by its label. */
    protected View module(int grid, String cnname) {
        GridView g = (GridView) main.findViewById(grid);
        waitUntil(() -> g.getChildCount() > 0);
        View cell = find(g, v -> v instanceof TextView && cnname.contentEquals(((TextView) v).getText()));
        // The label's parent is the cell, and its module_icon is what gets clicked.
        return ((View) cell.getParent()).findViewById(R.id.module_icon);
    }

    /** The bottom menu's box of the module. */
    protected CheckBox box(String cnname) {
        // Returns null when no box has this label.
        return (CheckBox) find(main.findViewById(R.id.bottom_menu),
                v -> v instanceof CheckBox && cnname.contentEquals(((CheckBox) v).getText()));
    }

    protected static void click(ExpandableListView list, View row) {
        // Children cover only the shown rows, so the position adds the first visible one: child 2
        // with row 5 shown first gives position 7; idling the main looper then runs what the click
        // posted.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
