/*
 * View references for one task list item; depending on the entry, either the date-header fields or
 * the task-row fields are shown.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaskViewHolder {
    public View row; 
    public TextView yearView;
    public TextView dateView;
    
    public TextView titleView;
    public TextView timeView;
    public ImageView iconView;
    
    public CheckBox checkBox;
    
    public LinearLayout taskLayout;
    public RelativeLayout dateLayout;
}
