package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.view.View;

import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

class ExitClickListener implements View.OnClickListener {
	final GroupListView parent;
	private final AlertDialogHelper d;
	 ExitClickListener(GroupListView parent, AlertDialogHelper d) {
		this.parent=parent;
		this.d=d;
	}

	@Override
	public void onClick(View v) {
		parent.logger.info("手机退出");
		this.d.dismissDialog();
		AppManager.getInstance().exit((Context) parent.activity);
	}

}
