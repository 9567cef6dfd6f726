/*
 * Forwards every focus change to EditTextWithDel.onFocusStateChanged, passing only whether the
 * view now has focus.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {

	final EditTextWithDel editText;
	
	EditFocusListener(EditTextWithDel editText) {
		this.editText = editText;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
			editText.onFocusStateChanged(hasFocus);
	}
}
