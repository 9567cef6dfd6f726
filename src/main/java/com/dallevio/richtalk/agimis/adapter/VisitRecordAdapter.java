/*
 * Lists visit records in rows inflated from a layout id the caller supplies. Each row shows the
 * record's creation time formatted as yyyy-MM-dd HH:mm:ss, its location description and its
 * remark. View lookups are cached in a VisitViewHolder on the row tag, so recycled rows skip
 * findViewById.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.domain.VisitRecord;

import java.util.List;

public class VisitRecordAdapter extends BaseAdapter {
    private List records;
    private Activity activity;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Row layout chosen by the caller; it must contain visitTimeView, visitLocationView and
     * visitRemarkView, since getView casts each one to TextView.
     */
    private int layoutId;

    public VisitRecordAdapter(Activity activity, Handler handler, List records, int layoutId) {
        this.activity = activity;
        this.handler = handler;
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        VisitViewHolder holder;
        // New rows get a holder; recycled rows reuse the one on their tag. All three texts are
        // rewritten below, so no earlier record's text remains.
        if (view == null) {
            view = inflater.inflate(layoutId, null);
            holder = new VisitViewHolder();
            holder.timeView = (TextView) view.findViewById(IdRes.visitTimeView);
            holder.locationView = (TextView) view.findViewById(IdRes.visitLocationView);
            holder.remarkView = (TextView) view.findViewById(IdRes.visitRemarkView);
            view.setTag(holder);
        } else {
            holder = (VisitViewHolder) view.getTag();
        }
        // Elements of records must be VisitRecord objects for this cast to succeed.
        VisitRecord record = (VisitRecord)records.get(position);
        holder.timeView.setText(DateUtil.formatDate(record.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.locationView.setText(record.getLocDesc());
        holder.remarkView.setText(record.getRemark());
        return view;
    }
}
