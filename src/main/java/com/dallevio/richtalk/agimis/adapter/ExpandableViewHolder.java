/*
 * Holds the widgets of one row in the expandable terminal list, either a group row or a terminal
 * row, so a recycled view can be refilled without looking them up again.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ExpandableViewHolder {
    public TextView nameLabel;
    public TextView subLabel;
    public CheckBox checkBox;
    public ImageView icon;
    public RelativeLayout container;
    public View divider;
    public View footer;
}
