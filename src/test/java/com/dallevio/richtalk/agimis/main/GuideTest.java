/*
 * Checks the first-run guide shown over the main screen. With the isFirst preferences cleared, the
 * pager shows three pages and each guideNext moves on. The last one hides the pager and stores
 * isFirst as true, so a second launch skips the guide.
 */
package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.adapter.GuidePagerAdapter;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first-run guide over the main screen. */
public class GuideTest extends MainBase {

    private static String shown(ViewPager guide) {
        // The adapter's pages list holds the page views in order, and the current item's first
        // TextView, found depth-first, carries the page counter.
        View page = (View) ((GuidePagerAdapter) guide.getAdapter()).pages.get(guide.getCurrentItem());
        return ((TextView) find(page, v -> v instanceof TextView)).getText().toString();
    }

    @Test
    public void firstRunShowsThreePagesInOrderThenNeverAgain() {
        // Clearing the preferences makes this launch the first run.
        app.getSharedPreferences("isFirst", 0).edit().clear().commit();
        ViewPagerActivity first = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
        ViewPager guide = (ViewPager) first.findViewById(R.id.ViewPager2);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("新手指导 1/3", shown(guide));
        ((View) ((GuidePagerAdapter) guide.getAdapter()).pages.get(0)).findViewById(R.id.guideNext).performClick();
        assertEquals("新手指导 2/3", shown(guide));
        ((View) ((GuidePagerAdapter) guide.getAdapter()).pages.get(1)).findViewById(R.id.guideNext).performClick();
        assertEquals("新手指导 3/3", shown(guide));
        ((View) ((GuidePagerAdapter) guide.getAdapter()).pages.get(2)).findViewById(R.id.guideNext).performClick();
        // The third page's guideNext hides the pager instead of moving on.
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(app.getSharedPreferences("isFirst", 0).getBoolean("isFirst", false));

        ViewPagerActivity again = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ViewPager2).getVisibility());
    }
}
