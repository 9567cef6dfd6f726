/*
 * Lets code that only holds an o trigger ViewPagerActivity.hideHint(). The class keeps nothing but
 * the activity reference.
 */
package com.dallevio.richtalk.agimis.ui;

import com.a.a.a.o;

/**
 * Callback whose a() hides the hint.
 */
class HideHintCallback implements o {
    final ViewPagerActivity activity;

    HideHintCallback(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.hideHint();
    }
}
