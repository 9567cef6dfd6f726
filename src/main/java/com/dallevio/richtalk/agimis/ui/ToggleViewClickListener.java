package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * Switches between the two pager pages; currentPage tells which one is shown.
 */
class ToggleViewClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    ToggleViewClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the value 1 counts as page 1; any other value sends the pager to page 1.
        if (activity.currentPage == 1) {
            activity.currentPage = 0;
            activity.contentPager.setCurrentItem(0);
        } else {
            activity.currentPage = 1;
            activity.contentPager.setCurrentItem(1);
        }
    }
}
