/*
 * On any click, opens ShowImageActivity and then finishes the image item screen, so going back
 * does not return to it.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

class ImageItemClickListener implements View.OnClickListener
{
    final ImageItemActivity activity;
    ImageItemClickListener(ImageItemActivity _activity){
        this.activity=_activity;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        activity.startActivity(intent);
        activity.finish(); 
    }
}
