package com.dallevio.richtalk.agimis.main;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.util.function.Predicate;

import org.robolectric.Robolectric;

/** Opens the main screen after signing in, with the first-run guide already seen. */
public abstract class MainBase extends AppTest {

    protected ViewPagerActivity main;

    protected ViewPagerActivity openMain() {
        app.getSharedPreferences("isFirst", 0).edit().putBoolean("isFirst", true).commit();
        main = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
        return main;
    }

    /** The talk-group list (page 0) once the stand-in's groups are shown. */
    protected ExpandableListView groups() {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.groupList);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The first shown row of the list whose label reads the text. */
    protected static View row(ViewGroup list, String label) {
        waitUntil(() -> find(list, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())) != null);
        View v = find(list, x -> x instanceof TextView && label.equals(((TextView) x).getText().toString()));
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static View find(View root, Predicate<View> p) {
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

    protected static void click(ExpandableListView list, View row) {
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
