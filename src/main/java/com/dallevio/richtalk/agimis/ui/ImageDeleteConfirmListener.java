/*
 * Runs when the delete is confirmed. It removes the file at the activity's imageUrl path, then
 * opens ShowImageActivity and finishes the current screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImageItemActivity activity;

    ImageDeleteConfirmListener(ImageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(activity.imageUrl);
        // The navigation below runs whatever delete returns.
        file.delete();
        Intent intent = new Intent(activity, ShowImageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
