package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.richtalk.agimis.api.StringUtils;

/**
  * 监听用户点击键盘回车的事件
 *
 */
class CustomerSearchKeyListener implements View.OnKeyListener {
	
	final CustomerActivity activity;
		
	CustomerSearchKeyListener(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Enter searches once, on key down; its key up is consumed as well.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		boolean handled = false;
		// Enter searches from page 1 with tag 2, which replaces the list, then hides the keyboard
		// and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_ENTER){
			this.activity.progressBar.setVisibility(View.VISIBLE);
			String keyword = this.activity.searchEditText.getText().toString().trim();
			this.activity.searchCustomers(keyword, 1, this.activity.listHandler, 2);
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			handled  = true;
		//按了退格键，输入框已清空时重新查询
		}else if(keyCode == KeyEvent.KEYCODE_DEL){
			// Delete only searches when the field is already empty before the delete (seen on key
			// down), reloading page 1 with an empty keyword.
			if(event.getAction() == KeyEvent.ACTION_DOWN
					&& StringUtils.isEmpty(this.activity.searchEditText.getText().toString())){
				this.activity.progressBar.setVisibility(View.VISIBLE);
				String keyword = this.activity.searchEditText.getText().toString().trim();
				this.activity.searchCustomers(keyword, 1, this.activity.listHandler, 2);
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				//失去焦点
				this.activity.searchEditText.clearFocus(); 
			}
		}
		// Only Enter is consumed; Delete returns false so the text field still handles it.
		return handled;
	}

}
