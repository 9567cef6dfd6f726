/*
 * Shows a confirm dialog when clicked, asking whether to delete the image. The dialog hands its
 * confirm action to ImageDeleteConfirmListener, which performs the delete.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

public class ImageDeleteClickListener implements View.OnClickListener {
    final ImageItemActivity activity;
    public ImageDeleteClickListener(ImageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogHelper.showCustomConfirmDialog("提示", "删除", "取消", "确定要删除图片吗？", new ImageDeleteConfirmListener(activity), null);

    }

}
