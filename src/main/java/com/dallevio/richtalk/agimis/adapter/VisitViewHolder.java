/*
 * Caches one visit row's three text views, stored as that row's tag.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.TextView;

class VisitViewHolder {
    public TextView timeView;
    public TextView locationView;
    public TextView remarkView;
}
