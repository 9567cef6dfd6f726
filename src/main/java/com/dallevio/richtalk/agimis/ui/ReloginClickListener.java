package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;

import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class ReloginClickListener implements View.OnClickListener {
	final GroupListView parent;
	private final AlertDialogHelper d;

	ReloginClickListener(GroupListView parent,AlertDialogHelper d) {
		this.parent=parent;
		this.d=d;
	}

	@Override
	public void onClick(View v) {
		this.d.dismissDialog();
		parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
		parent.activity.finish();
	}

}
