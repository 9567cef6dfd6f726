// Stand-in for the guard companion library's preferences: flags kept in this app's
// SharedPreferences.
package com.cari.guard;

import android.content.Context;
import android.content.SharedPreferences;

public class GuardPreferences {
	private final SharedPreferences prefs;

	private GuardPreferences(Context context) {
		prefs = context.getSharedPreferences("guard", Context.MODE_PRIVATE);
	}

	/** A fresh view each time, so it always reads the given context's preferences. */
	public static GuardPreferences getInstance(Context context) {
		return new GuardPreferences(context);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
