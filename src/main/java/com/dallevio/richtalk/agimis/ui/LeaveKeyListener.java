package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.richtalk.agimis.api.StringUtils;

/**
 * Key handling for the search box. Enter searches with the trimmed keyword. Delete on an already
 * empty box reloads the list.
 */
class LeaveKeyListener implements View.OnKeyListener {
    final LeaveActivity activity;

    LeaveKeyListener(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter searches once, on key down; its key up is consumed as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Page 1 in mode 2, which LeaveHandler treats as a full replace plus refresh
            // completion.
            activity.loadLeaves(activity.searchInput.getText().toString().trim(), 1, activity.handler, 2);
            InputMethodManager inputMethodManager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            // Enter is consumed so it does not reach the text field.
            consumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // On key down, before the view applies the key, this tests the text as it was before
            // the delete. Delete is not consumed, so the character is still removed.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && StringUtils.isEmpty(activity.searchInput.getText().toString())) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.loadLeaves(activity.searchInput.getText().toString().trim(), 1, activity.handler, 2);
                InputMethodManager inputMethodManager =
                        (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                activity.searchInput.clearFocus();
            }
        }
        return consumed;
    }
}
