/*
 * Exposes the R.anim ids of four drawer animations, a show and a hide for a first and a second
 * drawer.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class AnimRes {
    public static final int drawerFirstHide = R.anim.drawer_first_hide;
    public static final int drawerFirstShow = R.anim.drawer_first_show;
    public static final int drawerSecondHide = R.anim.drawer_second_hide;
    public static final int drawerSecondShow = R.anim.drawer_second_show;
}
