/*
 * Dialog action that first stores the current image with tel, location time, coordinates and
 * address through MediaUtils.saveLocatedImage, then leaves: with a target class it starts that
 * screen and finishes, with null it only finishes. Callers attach it only after checking that
 * imageUri is not null.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dallevio.richtalk.agimis.api.MediaUtils;

class SaveAndExitListener implements DialogInterface.OnClickListener {
	final ImageUploadActivity activity;
	Class targetClass;
	
	
	
	public SaveAndExitListener(ImageUploadActivity imageUploadActivity, Class targetClass) {
		this.activity = imageUploadActivity;
		this.targetClass = targetClass;
	}

	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.saveLocatedImage(activity.tel, activity.locationTime, activity.latitude, activity.longitude, activity.address, activity.imageUri.getPath());
		if(targetClass!=null) {
			
			Intent intent = new Intent(activity,targetClass);
			activity.startActivity(intent);
			activity.finish();
		}else {
			activity.finish();
		}
	}
}
