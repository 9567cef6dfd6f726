/*
 * Checks the temporary group selection before the group is created. No selected terminals gives a
 * centred toast, and more than 25 gives a short toast. Otherwise an EditDialog opens on
 * TerminalSelectActivity.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.Gravity;
import android.view.View;

import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.widget.EditDialog;

class ConfirmMembersClickListener implements View.OnClickListener {
    final TerminalSelectActivity activity;

    ConfirmMembersClickListener(TerminalSelectActivity terminalselectactivity) {
        activity = terminalselectactivity;
    }

    @Override
    public void onClick(View v) {
        // This toast is shown in the middle of the screen.
        if (this.activity.groupAdapter.selectedTerminals.size() == 0)
            CallLauncher.showToastAtGravity(this.activity, Gravity.CENTER, "请先选择临时组成员!");
        else {
            // The limit is inclusive: 25 members pass and 26 are rejected.
            if (this.activity.groupAdapter.selectedTerminals.size() > 25) {
                CallLauncher.showShortToast(this.activity, "临时组成员数量不能超过25个!");
                return;
            }
            new EditDialog(this.activity).show();
        }

    }
}
