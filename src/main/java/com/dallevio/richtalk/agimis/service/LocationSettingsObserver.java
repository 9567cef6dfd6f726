/*
 * Watches the location setting that MainService registers it on and, on each change, makes the
 * service re-read GPS and network state and update its GPS notification.
 */
package com.dallevio.richtalk.agimis.service;

import android.database.ContentObserver;
import android.os.Handler;

class LocationSettingsObserver extends ContentObserver {
	final MainService service;

	LocationSettingsObserver(MainService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		service.reportLocationState();
	}
}
