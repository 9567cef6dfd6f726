/*
 * Implements p so that code holding only a p can reveal ViewPagerActivity's hint view.
 * HideHintCallback hides the same hint again through hideHint().
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.a.a.a.p;

/**
 * Callback whose a() makes the hint view visible.
 */
class ShowHintCallback implements p {
    final ViewPagerActivity activity;

    ShowHintCallback(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.hintView.setVisibility(View.VISIBLE);
    }
}
