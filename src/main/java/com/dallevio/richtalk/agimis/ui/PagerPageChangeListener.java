/*
 * Reacts only to page selection; the scroll callbacks are empty.
 */
package com.dallevio.richtalk.agimis.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps currentPage in step with swipes and refreshes the list of the newly shown page.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewPagerActivity activity;

    public PagerPageChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // 该方法在切换到新界面时会被回调

    public void onPageSelected(int position) {
        // currentPage changes only when that page's adapter exists; while the adapter is null,
        // currentPage keeps its old value.
        if (position == 0) {
            if (activity.talkPageHelper.adapter != null) {
                activity.currentPage = 0;

                // 刷新列表
                activity.talkPageHelper.adapter.notifyDataSetChanged();
            }
        } else if (position == 1) {
            // Positions other than 0 and 1 change nothing.
            if (activity.qchatPageHelper.groupAdapter != null) {
                activity.currentPage = 1;
                // 刷新列表
                activity.qchatPageHelper.groupAdapter.notifyDataSetChanged();
            }
        }
    }
}
