/*
 * Runs the talk-page search from the pager's input box. Enter, and Delete when the box is empty,
 * refresh talkPageHelper with the box text, switch to page 0 and hide the keyboard.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.richtalk.agimis.api.StringUtils;

class PagerSearchKeyListener implements View.OnKeyListener {
    final ViewPagerActivity activity;

    PagerSearchKeyListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter searches once, on key down; its key up is consumed as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
            // Returning true for these Enter events keeps them from reaching the view.
            return true;
        }
        // 回车搜索
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String searchKey = activity.inputEdit.getText().toString();

            activity.talkPageHelper.refresh(searchKey);
            activity.contentPager.setCurrentItem(0);

            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            return true;
        }
        // 当删除关键字输入框为空时 执行模糊查询
        else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // There is no action check here, so when the box is already empty, both the down and
            // the up event of Delete run the refresh.
            String searchKey = activity.inputEdit.getText().toString();
            if (StringUtils.isEmpty(searchKey)) {
                activity.talkPageHelper.refresh(searchKey);
                activity.contentPager.setCurrentItem(0);

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Clearing focus after an empty-box refresh takes the cursor out of the search
                // box.
                activity.inputEdit.clearFocus();
            }
        }
        // Returning false lets the edit text handle Delete and other keys itself.
        return false;
    }
}
