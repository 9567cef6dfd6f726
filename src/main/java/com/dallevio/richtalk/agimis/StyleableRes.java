/*
 * Exposes the EditTextWithDel styleable attribute array for styled-attribute lookups.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class StyleableRes {
    public static final int[] EditTextWithDel = R.styleable.EditTextWithDel;
}
