/*
 * Backs the ViewPager with the views in items. instantiateItem adds a page's view to the pager and
 * returns that view as the page key, and destroyItem removes it again. No state is saved or
 * restored.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager over a fixed list of Views; the view at index position is page position.
 */
public class ViewPagerAdapter extends PagerAdapter
{
    final ViewPagerActivity activity;
    // 视图列表集合
    public java.util.List items;

    // 构造函数 将视图列表传入 动态加载
    public ViewPagerAdapter(ViewPagerActivity activity, java.util.List list)
    {
        this.activity = activity;
        items = list;
    }

    // 销毁图层
    @Override
    public void destroyItem(View view, int position, Object object)
    {
        ((ViewPager)view).removeView((View)items.get(position));
    }

    @Override
    public void finishUpdate(View view)
    {
    }

    @Override
    public int getCount()
    {
        // The page count follows items, so a change to the list must be followed by
        // notifyDataSetChanged on the adapter.
        return items.size();
    }

    @Override
    public Object instantiateItem(View view, int position)
    {
        ((ViewPager)view).addView((View)items.get(position), 0);
        // The returned key is the view itself, which is why isViewFromObject compares by identity.
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // Returning null saves no state, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View view)
    {
    }
}
