/*
 * Caches the container, divider, icon, label and radio of one dispatch row for reuse by
 * DispatchAdapter.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class DispatchViewHolder {

    public LinearLayout container;
    public View divider;
    public ImageView icon;
    public TextView label;
    public RadioButton radio;

    DispatchViewHolder() {
    }
}
