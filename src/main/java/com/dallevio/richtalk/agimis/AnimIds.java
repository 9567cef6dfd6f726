/*
 * Holds the rotating-loading animation id as constants; d and loadingRotate carry the same value.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class AnimIds {
    public static final int d = R.anim.loading_rotate;
    public static final int loadingRotate = R.anim.loading_rotate;
}
