/*
 * Created with its ModuleAdapter. nameView is assigned afterwards by the code that builds the row
 * and stays null until then.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.widget.TextView;

/**
 * Holds a module row's name view, cached in the row's tag, plus the owning adapter.
 */
public final class ModuleNameHolder {
    final ModuleAdapter adapter;

    public ModuleNameHolder(ModuleAdapter moduleAdapter) {
        this.adapter = moduleAdapter;
    }

    public TextView nameView;
}
