/*
 * Caches the icon, label and divider of one popup row.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PopupViewHolder {

    public ImageView icon;
    public TextView label;
    public View divider;

    PopupViewHolder() {
    }
}
