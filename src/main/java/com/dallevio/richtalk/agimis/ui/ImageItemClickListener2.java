package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * Every click on the attached view opens the owning activity's image viewer.
 */
public class ImageItemClickListener2 implements View.OnClickListener {
    final ImageItemActivity activity;
    public ImageItemClickListener2(ImageItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openImageViewer();
    }
}
