/*
 * Opens the detail screen for a tapped row. The Leave is read from the tag of the row's title view
 * rather than looked up by position. A row with no such view, or with no tag on it, does nothing.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Navigator;
import com.dallevio.richtalk.agimis.domain.Leave;

class LeaveItemClickListener implements AdapterView.OnItemClickListener {
    final LeaveActivity activity;

    LeaveItemClickListener(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView titleView = (TextView)view.findViewById(IdRes.leaveItemTitle);
        if (titleView != null) {
            Leave leave = (Leave)titleView.getTag();
            if (leave != null) {
                // Passes the same request code, 1001, that the add screen uses.
                Navigator.startLeaveDetail(activity, leave, 1001);
            }
        }
    }
}
