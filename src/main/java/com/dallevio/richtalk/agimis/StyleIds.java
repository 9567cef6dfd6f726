/*
 * Exposes the terminal dialog theme's R.style id as a named constant.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class StyleIds {
    public static final int TERMINAL_DIALOG_THEME = R.style.TERMINAL_DIALOG_THEME;
}
