/*
 * Dialog with a text input and close, cancel and confirm buttons, built from the edit_dialog
 * layout in the custom_dialog style. Close dismisses it through EditDialogCloseListener. Cancel
 * and confirm go to their own listener classes, each given this dialog. Touching outside the
 * dialog also closes it.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StyleRes;

public class EditDialog extends Dialog {

	private LayoutInflater inflater;

	/**
	 * Field initializers run before the constructor calls initView, so this listener exists when
	 * the close button is wired.
	 */
	private View.OnClickListener closeListener = new EditDialogCloseListener(this);
	private ImageView closeButton;
	private Button cancelButton;
	private Button confirmButton;
	EditText inputText;
	Activity activity;

	public EditDialog(Activity activity) {
		super(activity, StyleRes.custom_dialog);
		this.activity = activity;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				LayoutIds.edit_dialog, null);
		closeButton = (ImageView) layout.findViewById(IdRes.btn_close);
		closeButton.setOnClickListener(closeListener);
		cancelButton=(Button)layout.findViewById(IdRes.btn_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmButton =(Button)layout.findViewById(IdRes.btn_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		inputText=(EditText)layout.findViewById(IdRes.edit_input);
		setCanceledOnTouchOutside(true);
		setContentView(layout);
	}

}
