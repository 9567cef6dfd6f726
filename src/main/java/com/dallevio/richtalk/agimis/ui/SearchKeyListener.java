/*
 * Starts a terminal search from TerminalSelectActivity's search box on Enter, or on Delete when
 * the box is empty. It shows the footer progress, marks loading when the box has text, calls
 * loadTerminals unless a load is pending, and hides the keyboard.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.richtalk.agimis.api.StringUtils;

class SearchKeyListener implements View.OnKeyListener {
    final TerminalSelectActivity activity;

    SearchKeyListener(TerminalSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 回车搜索
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The footer and progress bar are shown even when pendingLoads blocks a new load.
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadingBar.setVisibility(View.VISIBLE);

            // 需要重新加载
            if (!StringUtils.isEmpty(activity.searchInput.getText().toString()))
                activity.loading = true;

            // pendingLoads works as an in-flight gate: it goes to 1 here and only a successful load
            // resets it to 0.
            if (activity.pendingLoads == 0) {
                activity.loadTerminals();
                activity.pendingLoads++;
            }

            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            // Enter has no action check, so its down event starts a load and raises pendingLoads
            // to 1, and its up event is then blocked by the gate.
            return true;
        }
        // 当删除关键字输入框为空时 执行模糊查询
        else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (StringUtils.isEmpty(activity.searchInput.getText().toString())) {
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loadingBar.setVisibility(View.VISIBLE);

                // 需要重新加载
                if (!StringUtils.isEmpty(activity.searchInput.getText().toString()))
                    activity.loading = true;

                if (activity.pendingLoads == 0) {
                    activity.loadTerminals();
                    activity.pendingLoads++;
                }

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Clearing focus takes the cursor out of the emptied search box.
                activity.searchInput.clearFocus();
                // Returning false lets the box still process the Delete key itself.
                return false;
            }
        }
        return false;
    }
}
