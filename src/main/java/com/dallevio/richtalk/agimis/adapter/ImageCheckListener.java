/*
 * Reacts to a grid cell's check box by playing the press animation on every change. When the box
 * becomes checked, it opens ImageItemActivity with that cell's URL and finishes the current
 * screen.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.dallevio.richtalk.agimis.ui.ImageItemActivity;

class ImageCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ImageGridAdapter adapter;
    private final ImageGridHolder holder;
    private final int position;

    ImageCheckListener(ImageGridAdapter owner, ImageGridHolder viewholder, int index) {
        adapter = owner;
        holder = viewholder;
        position = index;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.animatePress(holder.checkBox);
        
        if(holder.checkBox.isChecked() ) {
        	Intent intent = new Intent(adapter.context,ImageItemActivity.class);
        	intent.putExtra("url", String.valueOf(adapter.getItem(position)));
        	adapter.context.startActivity(intent);
        	((Activity)adapter.context).finish();
        }
    }
}
