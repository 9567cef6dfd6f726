/*
 * Dialog action that leaves ImageUploadActivity without saving: with a target class it starts that
 * activity and then finishes, and with null it only finishes.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ExitTargetListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;
	Class targetClass;

	public ExitTargetListener(ImageUploadActivity imageUploadActivity, Class targetClass) {
		this.activity = imageUploadActivity;
		this.targetClass = targetClass;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(targetClass!=null) {
			
			Intent intent = new Intent(activity,targetClass);
			activity.startActivity(intent);
			activity.finish();
		}else {
			activity.finish();
		}
	}
}
