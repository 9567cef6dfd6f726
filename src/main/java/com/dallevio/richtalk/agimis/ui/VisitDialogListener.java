/*
 * Runs on a click in the visit confirmation dialog and ignores which button was pressed. It acts
 * on the location cached in AppState.location, where a null location and one with an empty
 * description both count as not located yet.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;

/**
 * 拜访客户确定监听
 *
 */
class VisitDialogListener implements DialogInterface.OnClickListener {
	
	final VisitConfirmListener parent;
	
	VisitDialogListener(final VisitConfirmListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final MyLocationEntity myLoc = AppState.location;
		// The progress dialog is built on the confirmation dialog's context, taken by casting, so
		// the dialog must be an AlertDialog or this throws.
		final Context context = ((AlertDialog)dialog).getContext();
		// Without a location description yet, a progress dialog is shown and VisitLocationWaitThread
		// waits; otherwise the record is submitted at once.
		if(myLoc == null || StringUtils.isEmpty(myLoc.getLocDesc())){
			this.parent.activity.progressDialog = CallLauncher.createProgressDialog(context, "正在努力定位中...");
			this.parent.activity.progressDialog.show();
			new VisitLocationWaitThread(this).start();
		}else{
			this.parent.activity.submitRecord();
		}
	}
}
