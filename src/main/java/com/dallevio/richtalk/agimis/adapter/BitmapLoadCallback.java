/*
 * Delivers each loaded bitmap to the grid cell whose image view carries that URL as its tag.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dallevio.richtalk.agimis.api.BitmapCallback;

class BitmapLoadCallback implements BitmapCallback {
    final ImageGridAdapter adapter;
    BitmapLoadCallback(ImageGridAdapter owner) {
        adapter = owner;
    }
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		// A cell rebound to another URL no longer matches, so the bitmap is dropped.
		ImageView imageView = (ImageView)adapter.grid.findViewWithTag(url);
        if(bitmap != null && imageView != null)
        	imageView.setImageBitmap(bitmap);
	}
}
