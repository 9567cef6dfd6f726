/*
 * Lists dispatch entries as radio rows for choosing one bound phone number. The current choice
 * lives in selectedTelNum and selectedEnName, which DispatchCheckListener writes. The listener
 * then calls notifyDataSetChanged, so every row redraws its radio against the new number. Entries
 * without a bound number show only their name and no radio.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.DispEntity;

import java.util.List;

public class DispatchAdapter extends BaseAdapter {

    private Context context;
    private List dispatches;
    private LayoutInflater inflater;
    private int layoutId;
    public String selectedEnName = null;
    public String selectedTelNum = null;

    public DispatchAdapter(Context context, List data, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        dispatches = data;
        
    }

    public int getCount() {
        return dispatches.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup group) {
    	DispatchViewHolder holder;
        View view;
        if(convertView == null) {
            view = inflater.inflate(layoutId, null);
            holder = new DispatchViewHolder();
            holder.icon = (ImageView)view.findViewById(IdRes.itemIcon);
            holder.label = (TextView)view.findViewById(IdRes.itemLabel);
            holder.radio = (RadioButton)view.findViewById(IdRes.itemRadio);
            holder.divider = view.findViewById(IdRes.itemDivider);
            holder.container = (LinearLayout)view.findViewById(IdRes.itemContainer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DispatchViewHolder)view.getTag();
        }
        DispEntity bean = (DispEntity)dispatches.get(position);
        // Entries without a number get the label "cnname - no bound number" and a hidden radio;
        // the others get "enname - cnname".
        if(StringUtils.isEmpty(bean.bindTelNum)){
        	holder.label.setText(bean.cnname+" - 无绑定号码");
        	holder.radio.setVisibility(View.GONE);
        }else{
        	holder.label.setText(bean.enname+" - "+bean.cnname);
        	holder.radio.setVisibility(View.VISIBLE);
        	// Drops the previous listener before setChecked, so restoring a recycled radio's state
        	// cannot fire a listener bound to another entry and change the selection.
        	holder.radio.setOnCheckedChangeListener(null);
        	// Only the row whose number equals the selection is checked; while nothing is
        	// selected, every row is unchecked.
        	if(bean.bindTelNum.equals(selectedTelNum)){
        		holder.radio.setChecked(true);
        		
        	}else{
        		holder.radio.setChecked(false);
        	}
        }
        holder.radio.setTag(bean);
        // A fresh listener on each bind ties the radio to this row's entity.
        holder.radio.setOnCheckedChangeListener(new DispatchCheckListener(this,bean));
        holder.container.setOnClickListener(new RadioRowClickListener(this, holder.radio));
        // The last row hides its divider: with 5 entries, position 4 gives 4 + 1 == 5.
        if(position + 1 == dispatches.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
