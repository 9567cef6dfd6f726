/*
 * Refresh hook for ViewPagerActivity's search box. It reads the box's text at the moment refresh()
 * is called, passes it unchanged to talkPageHelper.refresh, and then moves the pager.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.Refreshable;

/**
 * Clearing the input field runs the same search as pressing Enter in it.
 */
class PagerSearchClearListener implements Refreshable {
    final ViewPagerActivity activity;

    PagerSearchClearListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        String searchKey = activity.inputEdit.getText().toString();
        activity.talkPageHelper.refresh(searchKey);
        // Always goes back to page 0 after searching.
        activity.contentPager.setCurrentItem(0);
    }
}
