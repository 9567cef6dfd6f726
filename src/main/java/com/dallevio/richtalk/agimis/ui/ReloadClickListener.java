/*
 * Rebuilds the pager screen. Module names are refreshed, the views are re-created and the adapters
 * refreshed. The drawer then shows its first view and is reset.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    ReloadClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshModuleNames();
        // 初始化视图
        activity.initViews();
        activity.refreshAdapters();

        activity.drawerFirstView.setVisibility(View.VISIBLE);
        activity.drawerSecondView.setVisibility(View.INVISIBLE);

        activity.drawer.reset();
    }
}
