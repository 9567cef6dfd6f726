/*
 * Shows Leave records one per row, using the layout the caller passes in. Each row shows the
 * description and a status label whose text and colour follow the review result. Rows with status
 * 0 also get a delete control, and its tag carries the row position and the leave id for
 * LeaveDeleteListener. The list's size comes straight from the supplied List, so that list has to
 * stay in step with what was last drawn.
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

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.domain.Leave;
import com.dallevio.richtalk.agimis.ui.LeaveActivity;

import java.util.List;

import org.apache.log4j.Logger;

public class LeaveAdapter extends BaseAdapter {
	Logger logger = Logger.getLogger(LeaveActivity.class);
    private Activity activity;
    Handler handler;
    private LayoutInflater mInflater;
    private int layoutResId;
    private List leaves;

    public LeaveAdapter(Activity activity, Handler handler, List leaves, int layoutResId) {
        this.activity = activity;
        this.handler = handler;
        mInflater = LayoutInflater.from(activity);
        this.layoutResId = layoutResId;
        this.leaves = leaves;
    }

    public int getCount() {
        return leaves.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // The holder is built once for each inflated view and kept as the view's tag, so a
        // recycled row only refills its values.
        if (convertView == null) {
            convertView = mInflater.inflate(layoutResId, null);
            holder = new ItemViewHolder();
            holder.title = (TextView) convertView.findViewById(IdRes.cC);//R.id.title
            holder.subtitle = (TextView) convertView.findViewById(IdRes.cE);//R.id.subtitle
            holder.container = (LinearLayout) convertView.findViewById(IdRes.aF);//R.id.op_container
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        Leave aLeave = (Leave)leaves.get(position);
        holder.subtitle.setText(aLeave.getLeavedesc());
        holder.subtitle.setTag(aLeave);
        // The tag is the position and the id joined by a comma, so row 3 with id 17 gives "3,17".
        // LeaveDeleteListener splits it back into those two parts.
        holder.container.setTag("" + position + "," + aLeave.getId());
        // 根据审核结果改变背景
        switch(aLeave.getStatus()){
        case 0:
        	holder.title.setText("未审核");
			holder.title.setBackgroundColor(activity.getResources().getColor(ColorRes.g));//R.color.leave_approving
        	break;
        case 1:
        	holder.title.setText("已通过");
			holder.title.setBackgroundColor(activity.getResources().getColor(ColorRes.o));//R.color.leave_approved
        	break;
        // Rejected rows take their label text from Leave.getCurrentResult instead of a fixed
        // string.
        case 2:
        	holder.title.setText(Leave.getCurrentResult(aLeave.getStatus()));
			holder.title.setBackgroundColor(activity.getResources().getColor(ColorRes.d));//R.color.leave_disapproved
        }
        // This is reset to visible first because a recycled view may come from an approved or
        // rejected row, where the control was hidden.
        holder.container.setVisibility(View.VISIBLE);
        // 未审核时，设置删除功能
        if(aLeave.getStatus() > 0){
        	// Any status above 0 hides the delete control, so only unreviewed leaves are given a
        	// delete listener.
        	holder.container.setVisibility(View.GONE);
        }else{
        	holder.container.setOnClickListener(new LeaveDeleteListener(this));//R.id.op_container-删除
        }
        return convertView;
    }
}
