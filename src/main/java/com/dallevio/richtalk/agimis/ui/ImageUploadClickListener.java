/*
 * Holds one ImageItemActivity for its whole life and ignores the clicked view, so one instance can
 * be attached to several views with the same effect.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

/**
 * Every click on the attached view opens the upload screen for the owning activity's image.
 */
public class ImageUploadClickListener implements View.OnClickListener {
    final ImageItemActivity activity;
    public ImageUploadClickListener(ImageItemActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openImageUpload();
    }
}
