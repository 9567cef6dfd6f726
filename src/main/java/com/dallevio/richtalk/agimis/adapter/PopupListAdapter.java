/*
 * Binds menu items to popup list rows that show an icon and a title. Each row's subviews are
 * cached in a PopupViewHolder, and the divider under the last row is hidden.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.widget.MenuItem;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    private int layoutId;

    public PopupListAdapter(Context context, List data, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        items = data;
        // Logs the whole item list at error level each time an adapter is built.
        Log.e("ListViewPopupAdapter",items.toString());
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup group) {
        PopupViewHolder holder;
        View view = null;
        // Inflates a row and caches its subviews only when there is no view to recycle.
        if(convertView == null) {
            view = inflater.inflate(layoutId, null);
            holder = new PopupViewHolder();
            holder.icon = (ImageView)view.findViewById(IdRes.itemIcon);
            holder.label = (TextView)view.findViewById(IdRes.itemLabel);
            holder.divider = view.findViewById(IdRes.itemDivider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PopupViewHolder)view.getTag();
        }
        MenuItem item = (MenuItem)items.get(position);
        // With 3 items, position 2 hides the divider; visibility is set both ways because rows are
        // recycled.
        if(position + 1 == items.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.label.setText(item.getTitle());
        // The icon and title come straight from the MenuItem on each bind.
        holder.icon.setImageDrawable(item.getIcon());
        return view;
    }
}
