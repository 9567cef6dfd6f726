// Stand-in for the guard companion app's keep-alive service: started and stopped by the app,
// it stays running (START_STICKY) and does nothing else.
package com.cari.guard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GuardService extends Service {
	/** Preference key: whether the guard should keep the app alive. Written at sign-in. */
	public static final String KEY_GUARD_ENABLED = "guard_enabled";
	/** The same preference, as read when the app's service stops. */
	public static final String PREF_GUARD_ACTION = KEY_GUARD_ENABLED;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
