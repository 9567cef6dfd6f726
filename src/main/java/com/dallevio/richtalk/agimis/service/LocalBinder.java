/*
 * Binder returned by MainService.onBind that lets clients in the same process reach the service
 * instance through getService.
 */
package com.dallevio.richtalk.agimis.service;

import android.os.Binder;

public class LocalBinder extends Binder {

	final MainService service;

	public LocalBinder(MainService service) {
		this.service = service;
	}

	public MainService getService() {
		return this.service;
	}
}
