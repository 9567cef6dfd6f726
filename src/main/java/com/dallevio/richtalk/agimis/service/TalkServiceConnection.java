/*
 * Connection object that MainService passes to bindService and unbindService; both callbacks are
 * empty, so the bound binder is never used and disconnections are not acted on.
 */
package com.dallevio.richtalk.agimis.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class TalkServiceConnection implements ServiceConnection {

	final MainService service;

	TalkServiceConnection(MainService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
