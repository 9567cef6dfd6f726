/*
 * Supplies an implementation of n whose a() does nothing; the held activity reference is not read.
 */
package com.dallevio.richtalk.agimis.ui;

import com.a.a.a.n;

class EmptyCallback implements n {
    final ViewPagerActivity activity;

    EmptyCallback(ViewPagerActivity viewpageractivity) {
        activity = viewpageractivity;
    }

    @Override
    public void a() {
    }
}
