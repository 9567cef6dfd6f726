/*
 * Ends an edit session in ViewPagerActivity without saving, by writing its package-visible fields
 * directly. Unlike the save listener it toggles pending and refreshes the adapters, instead of
 * saving modules and rebuilding the bottom menu.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dallevio.richtalk.agimis.AnimRes;

/**
 * Flips pending and animates the drawer back to its first view. It is the counterpart of
 * BottomBarEditClickListener.
 */
class BottomBarCancelClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    BottomBarCancelClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Toggled rather than set, so pending returns to its pre-edit value only when paired with
        // the edit listener's own toggle.
        activity.pending = !activity.pending;

        // The final visibility is set before the animations start, so each view keeps its end
        // state when its animation ends.
        activity.drawerFirstView.setVisibility(View.VISIBLE);
        // The adapters are refreshed after pending has flipped, so they redraw with the new value.
        activity.drawerSecondView.setVisibility(View.INVISIBLE);
        // 刷新适配器
        activity.refreshAdapters();

        // Both animations come from the application context and start together, the first view
        // sliding in as the second slides out.
        Animation drawerFirstAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerFirstShow);
        Animation drawerSecondAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerSecondHide);
        activity.drawerFirstView.startAnimation(drawerFirstAnimation);
        activity.drawerSecondView.startAnimation(drawerSecondAnimation);
    }
}
