/*
 * Serializable base carrying a reply code and message, plus shared constants for a root node name
 * and the UTF-8 charset name.
 */
package com.dallevio.richtalk.agimis.domain;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String NODE_ROOT = "cari";

    public static final String UTF8 = "UTF-8";

    public Integer code;
    public String message;
}
