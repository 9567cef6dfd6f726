/*
 * Holds references to a list row's label, sub-label, call button, icon, divider and footer.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    public TextView label;
    public TextView subLabel;
    public ImageView callButton;
    public ImageView icon;
    public View divider;
    public View footer;
}
