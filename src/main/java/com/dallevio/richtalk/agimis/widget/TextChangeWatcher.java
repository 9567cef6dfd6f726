/*
 * Text watcher installed on EditTextWithDel. The two earlier callbacks are empty, so
 * updateRightIcon runs once per edit, after the Editable already holds the new text.
 */
package com.dallevio.richtalk.agimis.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes every text change of the field to EditTextWithDel.updateRightIcon.
 */
class TextChangeWatcher implements TextWatcher {

	final EditTextWithDel editText;

	TextChangeWatcher(EditTextWithDel editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.updateRightIcon();
	}
}
