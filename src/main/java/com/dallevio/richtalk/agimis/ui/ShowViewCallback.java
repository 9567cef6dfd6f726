package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.a.a.a.p;

/**
 * Callback whose a() makes the hint view visible.
 */
class ShowViewCallback implements p {
    final ViewPagerActivity activity;

    ShowViewCallback(ViewPagerActivity viewpageractivity) {
        activity = viewpageractivity;
    }

    @Override
    public void a() {
        activity.hintView.setVisibility(View.VISIBLE);
    }
}
