/*
 * Shows a fixed list of ready-made Views as ViewPager pages. instantiateItem adds the View at a
 * position to the pager and returns that same View as the page key, and destroyItem removes it
 * again. No page is created or recycled here.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt page views. Each page's key object is the View itself, so
 * isViewFromObject compares by identity.
 */
public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * A raw List of View objects, public and stored as given, so outside edits change what
	 * getCount and the page methods see.
	 */
	public List pages;

	public GuidePagerAdapter(List pages) {
		this.pages = pages;
	}

	/**
	 * Removes the view at this position in pages, so pages must not change while the pager holds
	 * them.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// The page count follows pages.size(), so an empty list shows no pages.
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so no page state survives recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
