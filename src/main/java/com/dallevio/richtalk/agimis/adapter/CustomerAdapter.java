/*
 * Binds customer records to list rows that each have a name, a detail area and a delete area. Row
 * subviews are cached in a CustomerViewHolder. Click listeners created on each bind carry this
 * adapter so they can reach its activity, handler and logger. Tapping the detail area opens the
 * customer update screen. Tapping delete starts a confirm-then-delete flow whose result
 * DeleteRecordThread posts to the handler.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.domain.Customer;

import java.util.List;

import org.apache.log4j.Logger;

public class CustomerAdapter extends BaseAdapter {
   
    private List customers;
    Logger logger=Logger.getLogger(CustomerAdapter.class);
    Activity activity;
    /**
     * Receives the delete result from DeleteRecordThread: what -101 with arg1 set to the row
     * position on success, and -100 otherwise.
     */
    Handler handler;
    private LayoutInflater inflater;
    private int layoutId;

    public CustomerAdapter(Activity aty, Handler handler, List data, int layout) {
        activity = aty;
        this.handler=handler;
        inflater = LayoutInflater.from(aty);
        layoutId = layout;
        customers = data;
    }

    public int getCount() {
        return customers.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder holder;
        View view;
        if(convertView == null) {
            view = inflater.inflate(layoutId, null);
            holder = new CustomerViewHolder();
            holder.nameView = (TextView)view.findViewById(IdRes.customerName);
            holder.detailLayout = (LinearLayout)view.findViewById(IdRes.customerDetail);
            holder.deleteLayout = (LinearLayout)view.findViewById(IdRes.customerDelete);
            view.setTag(holder);
            
        } else {
            view = convertView;
            holder = (CustomerViewHolder)view.getTag();
            
        }
        Customer bean = (Customer)customers.get(position);
        holder.nameView.setText(bean.getName());
        
        // Encodes "position,id" for CustomerDeleteClickListener, so row 3 with id 42 gives "3,42";
        // the listener reads the first part as the position and the second as the id.
        holder.deleteLayout.setTag((new StringBuilder()).append(position).append(",").append(bean.getId()).toString());
        holder.detailLayout.setTag(bean);
        holder.detailLayout.setOnClickListener(new CustomerItemClickListener(this));
        
        // Both areas are made visible before the status check because a recycled row may have had
        // them hidden.
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.detailLayout.setVisibility(View.VISIBLE);
        // Customers with status above 0 get neither area; only status 0 or below gets a delete
        // listener.
        if(bean.getStatus().intValue() > 0) {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.GONE);
            
        } else { 
        	holder.deleteLayout.setOnClickListener(new CustomerDeleteClickListener(this));
            
        }
        return view;
    }

    
   

}
