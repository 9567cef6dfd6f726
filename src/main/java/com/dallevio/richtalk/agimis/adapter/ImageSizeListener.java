/*
 * Copies a cell's measured width and height into the adapter's shared size, which later bitmap
 * loads use.
 */
package com.dallevio.richtalk.agimis.adapter;

import com.dallevio.richtalk.agimis.widget.OnSelectListener;

class ImageSizeListener implements OnSelectListener {
    final ImageGridAdapter adapter;

    ImageSizeListener(ImageGridAdapter owner) {
        adapter = owner;

    }

    @Override
    public void onValueChanged(int width, int height) {
        adapter.size.set(width, height);
    }
}
