/*
 * Dialog action that passes the activity's authCode, location time, latitude, longitude, address
 * and videoPath to MediaUtils.saveLocatedVideo, then finishes ReportVideoActivity; latitude comes
 * before longitude in the call.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.DialogInterface;

import com.dallevio.richtalk.agimis.api.MediaUtils;

class ReportVideoSaveListener implements DialogInterface.OnClickListener {
	final ReportVideoActivity activity;

	ReportVideoSaveListener(ReportVideoActivity reportVideoActivity) {
		this.activity = reportVideoActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		MediaUtils.saveLocatedVideo(activity.authCode, activity.locationTime, activity.latitude,activity.longitude, activity.address, activity.videoPath);
		activity.finish();
	}
}
