/*
 * Shows image URLs in a grid of cells, each with an image and a check box. Each bind tags the
 * image with its URL and asks ImageLoader for the bitmap, showing a placeholder until one arrives.
 * ImageSizeListener fills the shared size point from a cell's measured size, and every load
 * request receives it.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.ImageLoader;
import com.dallevio.richtalk.agimis.widget.MyImageView;

import java.util.List;

/**
 * Grid of image URLs. Bitmaps come from ImageLoader and are matched back to cells by their URL
 * tag.
 */
public class ImageGridAdapter extends BaseAdapter {
	
	private List items;
	protected LayoutInflater inflater;
	Context context;
	GridView grid;
	/**
	 * Stays (0, 0) until a cell reports its measured size.
	 */
	Point size = new Point(0, 0);
	public ImageGridAdapter(Context context,List items,GridView grid){
		this.items = items;
		this.grid = grid;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	
	/**
	 * 选中动画
	 * 
	 * @param view
	 */
	final void animatePress(View view) {
		// Fourteen steps over 150 ms grow the view from half size to 1.3 times, then settle it
		// back to 1.0, on both axes.
		float[] scales = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f,
				1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", scales),
				ObjectAnimator.ofFloat(view, "scaleY", scales));
		animatorSet.setDuration(150);
		animatorSet.start();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		final String url = (String) items.get(position);
		ImageGridHolder holder;
		View view = v;
		if (view == null) {
			view = inflater.inflate(LayoutIds.imageGridItem, null);	
			holder = new ImageGridHolder();
			holder.image = (MyImageView) view.findViewById(IdRes.gridImage);
			holder.checkBox = ((CheckBox) view.findViewById(IdRes.gridCheck));
			holder.image.setMeasureListener(new ImageSizeListener(this));
			view.setTag(holder);
		} else {
			holder = (ImageGridHolder) view.getTag();	
			// Resets the reused cell so its old bitmap does not show while the new one loads.
			holder.image.setImageResource(DrawableIds.imagePlaceholder);
		}
		
		// Retagging before the load makes any pending callback for the cell's previous URL miss
		// this view.
		holder.image.setTag(url);
		
		// A new listener on each bind captures this cell's current position.
		holder.checkBox.setOnCheckedChangeListener(new ImageCheckListener(this,holder,position));
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, size, new BitmapLoadCallback(this));
		 if(bitmap != null){
			 holder.image.setImageBitmap(bitmap);
		 }else{
	    	holder.image.setImageResource(DrawableIds.imagePlaceholder);
		 }
	        
		
		return view;
	}

}
