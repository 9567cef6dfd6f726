/*
 * A form for entering a leave time and a reason. onCreate sets the layout, wires the submit button
 * to LeaveAddSaveClickListener, then creates a LeaveAddHandler. validateInput checks both fields
 * and reports the first empty one with a toast.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;

import org.apache.log4j.Logger;

/**
 * 添加休假
 * 
 */
public class LeaveAddActivity extends BaseActivity {

    EditText reasonInput;
    EditText leaveTimeInput;

    Button submitButton;
    Logger logger;

    Handler handler;

    private TextView titleView;
    private ImageView backIcon;

    private void initViews() {
        backIcon = (ImageView) this.findViewById(IdRes.backIcon);
        titleView = (TextView) this.findViewById(IdRes.titleText);
        titleView.setText(StringRes.leaveAddTitle);

        leaveTimeInput = (EditText) this.findViewById(IdRes.leaveTimeInput);
        reasonInput = (EditText) this.findViewById(IdRes.leaveReasonInput);
        submitButton = (Button) this.findViewById(IdRes.submitButton);

        // clickListener is a field initialiser, so it is already non-null here even though it is
        // declared further down.
        submitButton.setOnClickListener(clickListener);
    }

    private void initHandler() {
        handler = new LeaveAddHandler(this);
    }

    private View.OnClickListener clickListener = new LeaveAddSaveClickListener(this);

    /**
     * Checks the time before the reason and returns at the first failure, so at most one toast
     * appears. Because of trim, input made only of spaces, such as "   ", counts as empty.
     */
    final boolean validateInput() {
        // edittext不能为空
        String timeInput = leaveTimeInput.getText().toString().trim();
        if (StringUtils.isEmpty(timeInput)) {
            CallLauncher.showShortToast(this, "请假时间不能为空！");
            return false;
        }
        String reason = reasonInput.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            CallLauncher.showShortToast(this, "请假原因不能为空！");
            return false;
        }
        return true;
    }

    public void onBackView(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = Logger.getLogger(LeaveAddActivity.class);
        setContentView(LayoutIds.activityLeaveAdd);
        initViews();
        // The handler stays null until this line, after the views are bound. Code that uses it
        // must run after onCreate.
        initHandler();
    }

}
