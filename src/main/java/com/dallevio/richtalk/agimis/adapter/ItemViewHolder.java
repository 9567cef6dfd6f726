/*
 * Holds the title, subtitle and container views of one list row.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {

    public TextView subtitle;
    public LinearLayout container;
    public TextView title;

    ItemViewHolder() {
    }
}
