/*
 * Shows one leave record read-only. The record arrives as a serialized Leave under the Intent
 * extra "bean". onCreate reads that extra and sets the layout. showLeave then looks up each
 * TextView and fills it from the record, choosing the status text and colour from the status code.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.Leave;

/**
 * 休假管理,数据查看
 * 
 */
public class LeaveDetailActivity extends BaseActivity {

    private TextView titleView;
    private Leave leave;
    private TextView leaveDescView;
    private TextView remarkView;
    private TextView typeView;
    private TextView checkerView;
    private TextView statusView;
    private TextView checkTimeView;

    private void showLeave() {
        titleView = (TextView) this.findViewById(IdRes.titleText);
        titleView.setText(StringRes.leaveDetailTitle);
        leaveDescView = (TextView) this.findViewById(IdRes.leaveDesc);
        remarkView = (TextView) this.findViewById(IdRes.leaveRemark);
        typeView = (TextView) this.findViewById(IdRes.leaveType);
        checkerView = (TextView) this.findViewById(IdRes.leaveChecker);
        statusView = (TextView) this.findViewById(IdRes.leaveStatus);
        checkTimeView = (TextView) this.findViewById(IdRes.leaveCheckTime);
        
        // Requires the starting Intent to carry a Leave under "bean". Otherwise leave is null and
        // this call throws.
        leaveDescView.setText(leave.getLeavedesc());
        remarkView.setText(leave.getRemark());
        // Status 0 gets a fixed label. Statuses 1 and 2 take their text from
        // Leave.getCurrentResult, each with its own colour. Any other value leaves statusView as
        // the layout defined it.
        switch (leave.getStatus()) {
        case 0:
            statusView.setTextColor(this.getResources().getColor(ColorRes.leaveStatusUnchecked));
            statusView.setText("未审核");
            break;
        case 1:
            statusView.setTextColor(this.getResources().getColor(ColorRes.leaveStatusOne));
            statusView.setText(Leave.getCurrentResult(leave.getStatus()));
            break;
        case 2:
            statusView.setTextColor(this.getResources().getColor(ColorRes.leaveStatusTwo));
            statusView.setText(Leave.getCurrentResult(leave.getStatus()));
            break;
        }
        // The check time is shown with seconds, for example "2020-01-02 13:45:00".
        checkTimeView.setText(DateUtil.formatDate(leave.getChecktime(), "yyyy-MM-dd HH:mm:ss"));
        // Shows getCheckerCnname, and falls back to getCheckerEnname only when the first is empty.
        checkerView.setText(StringUtils.isEmpty(leave.getCheckerCnname()) ? leave.getCheckerEnname() : leave.getCheckerCnname());
    }

    public void onBackView(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();

        leave = (Leave) intent.getSerializableExtra("bean");
        setContentView(LayoutIds.activityLeaveDetail);
        showLeave();
    }

}
