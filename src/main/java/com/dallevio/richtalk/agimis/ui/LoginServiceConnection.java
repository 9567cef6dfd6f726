package com.dallevio.richtalk.agimis.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.service.LocalBinder;

class LoginServiceConnection implements ServiceConnection {
    final LoginActivity activity;

    LoginServiceConnection(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // The service's startServices runs only when no auth info is saved yet. Otherwise the
        // bind does nothing more.
        if (AppSettings.getAuthInfo(activity) == null) {
            ((LocalBinder)service).getService().startServices();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
