/*
 * Registers each subclass instance with AppManager's activity stack on create and removes it on
 * destroy, before the framework teardown runs.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dallevio.richtalk.agimis.AppManager;

/**
 * 所有界面的基类：进出AppManager的Activity栈
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
