/*
 * Enters module editing on ViewPagerActivity by writing its fields directly. Together with the
 * cancel listener it toggles pending back and forth, while the save listener returns the drawer
 * without changing pending.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dallevio.richtalk.agimis.AnimRes;

/**
 * Flips pending and animates the drawer to its second view, mirroring
 * BottomBarCancelClickListener. The adapters are not refreshed.
 */
class BottomBarEditClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    BottomBarEditClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // After this click pending holds the opposite of its previous value, e.g. false becomes
        // true when editing begins.
        activity.pending = !activity.pending;

        // The visibility is set before animating, so the end state holds after the animation.
        activity.drawerFirstView.setVisibility(View.INVISIBLE);
        activity.drawerSecondView.setVisibility(View.VISIBLE);

        // The second view's show animation and the first view's hide animation start together, so
        // the swap looks like one motion.
        Animation drawerSecondAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerSecondShow);
        Animation drawerFirstAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.drawerFirstHide);
        activity.drawerSecondView.startAnimation(drawerSecondAnimation);
        activity.drawerFirstView.startAnimation(drawerFirstAnimation);
    }
}
