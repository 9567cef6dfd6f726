/*
 * Finishes an edit session: it persists the selection through ModuleGridAdapter, swaps the drawer
 * back with the same animations as cancel, then reloads ViewPagerActivity's module names into the
 * bottom menu and resets the drawer.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dallevio.richtalk.agimis.AnimRes;
import com.dallevio.richtalk.agimis.adapter.ModuleGridAdapter;

/**
 * Confirms the module choice: it saves the selection, returns the drawer to its first view, and
 * rebuilds the bottom menu.
 */
class BottomBarSaveClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    BottomBarSaveClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Saving comes first, so the selection is stored before refreshModuleNames runs further down.
     */
    @Override
    public void onClick(View v) {
        // 保存所选模块
        ModuleGridAdapter.saveSelectedModules();

        // Unlike the edit and cancel listeners, this does not flip pending.
        activity.drawerFirstView.setVisibility(View.VISIBLE);
        activity.drawerSecondView.setVisibility(View.INVISIBLE);

        // The same animation resources as the cancel path: the second view hides while the first
        // shows.
        Animation drawerSecondAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerSecondHide);
        Animation drawerFirstAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerFirstShow);
        activity.drawerSecondView.startAnimation(drawerSecondAnimation);
        activity.drawerFirstView.startAnimation(drawerFirstAnimation);

        // The module names must be rebuilt before the menu reads them, and the drawer is reset
        // only after that.
        activity.refreshModuleNames();
        activity.bottomMenu.setModules(activity.moduleNames);
        activity.drawer.reset();
    }
}
