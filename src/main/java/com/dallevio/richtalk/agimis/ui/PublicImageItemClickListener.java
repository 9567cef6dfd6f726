/*
 * Does the same as ImageItemClickListener but is public, so code outside the package can create
 * it. On any click it opens ShowImageActivity and finishes the image item screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

public class PublicImageItemClickListener implements View.OnClickListener
{
    final ImageItemActivity activity;
    public PublicImageItemClickListener(ImageItemActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        activity.startActivity(intent);
        activity.finish(); 
    }
}
