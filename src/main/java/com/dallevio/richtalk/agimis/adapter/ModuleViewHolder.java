/*
 * Holds a grid cell's icon and label views so `getView` can rebind a recycled view without looking
 * them up again.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ModuleViewHolder {

    public ModuleViewHolder(ModuleGridAdapter adapter) {
        owner = adapter;
    }

    public ImageView icon;
    public TextView label;
    final ModuleGridAdapter owner;
}
