/*
 * When a() is called, it refreshes the pager adapters, shows the drawer's first view and hides the
 * second.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.a.a.a.r;

class ViewSwitchCallback implements r {
    final ViewPagerActivity activity;

    ViewSwitchCallback(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.refreshAdapters();
        activity.drawerFirstView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the layout space of the second view.
        activity.drawerSecondView.setVisibility(View.INVISIBLE);
    }
}
