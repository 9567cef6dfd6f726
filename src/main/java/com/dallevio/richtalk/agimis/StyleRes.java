/*
 * Exposes the custom_dialog style's R.style id under the same name.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class StyleRes {
    public static final int custom_dialog = R.style.custom_dialog;
}
