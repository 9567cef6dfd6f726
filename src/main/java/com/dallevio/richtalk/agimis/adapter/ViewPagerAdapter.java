/*
 * Pages through a fixed list of views, adding the view at an index when its page is instantiated
 * and removing it when the page is destroyed.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List views;

    public ViewPagerAdapter(List views) {
        this.views = views;
    }

    public void destroyItem(ViewGroup viewgroup, int index, Object obj)
    {
      viewgroup.removeView((View)views.get(index));
    }

    public int getCount()
    {
      return views.size();
    }

    public Object instantiateItem(ViewGroup viewgroup, int index)
    {
      viewgroup.addView((View)views.get(index));
      // The view itself serves as the page key, so isViewFromObject compares by identity.
      return views.get(index);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
      return view == obj;
    }
}
