/*
 * Key listener on the search field. Enter runs a page-1 search for the trimmed keyword, shows the
 * loading bar and hides the soft keyboard. Delete on an already empty field does the same and also
 * clears focus. Only Enter events are consumed; every other key, Delete included, returns false,
 * so the field still processes it.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.richtalk.agimis.api.StringUtils;

class BusinessSearchKeyListener implements View.OnKeyListener {
	private final BusinessActivity activity;

	BusinessSearchKeyListener(BusinessActivity businessActivity) {
		this.activity = businessActivity;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter searches once, on key down; its key up is consumed as well.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			this.activity.loadingBar.setVisibility(View.VISIBLE);
			this.activity.doSearch(this.activity.keyText.getText()
					.toString().trim(), 1, this.activity.handler, 2);
			// Hides the keyboard using the window token of the view that received the key.
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Only key down sees the text as it was before the delete.
			boolean isEmpty = event.getAction() == KeyEvent.ACTION_DOWN
					&& StringUtils.isEmpty(this.activity.keyText.getText().toString());
			// Example: with the field empty, a Delete key down starts a search with the empty
			// keyword. With text present, nothing happens here and the field deletes the character
			// as usual.
			if (isEmpty) {
				this.activity.loadingBar.setVisibility(View.VISIBLE);
				this.activity.doSearch(this.activity.keyText.getText()
						.toString().trim(), 1, this.activity.handler, 2);
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				this.activity.keyText.clearFocus();
			}
		}
		return handled;
	}
}
