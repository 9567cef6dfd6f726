/*
 * Caches the name text and the detail and delete layouts of one customer row.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CustomerViewHolder {

    public LinearLayout deleteLayout;

    public LinearLayout detailLayout;

    public TextView nameView;

    CustomerViewHolder() {
    }
}
