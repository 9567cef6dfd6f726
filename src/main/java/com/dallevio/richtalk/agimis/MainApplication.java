package com.dallevio.richtalk.agimis;

import com.dallevio.richtalk.agimis.api.AppException;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.LogConfigurator;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.location.LocationReporter;

public class MainApplication extends AppState {

	public SessionState session;
	public LocationReporter locationReporter;

	@Override
	public void onCreate() {
		super.onCreate();
		session = new SessionState();
		locationReporter = new LocationReporter(this);
		LogConfigurator.configure();
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
	}
}
