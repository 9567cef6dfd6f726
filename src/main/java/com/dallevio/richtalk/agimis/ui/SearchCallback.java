package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.Refreshable;

/**
 * Pull-to-refresh runs the same search as pressing Enter in the input field.
 */
class SearchCallback implements Refreshable {
    final ViewPagerActivity activity;

    SearchCallback(ViewPagerActivity activity) {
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
