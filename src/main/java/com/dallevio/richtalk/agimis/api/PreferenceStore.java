/*
 * Keeps key/value settings in a Properties file named "config" inside the app's private "config"
 * directory. Every read loads the whole file afresh. Every put loads the file, changes one key and
 * rewrites the whole file, so there is no in-memory copy to keep in step. All callers share one
 * instance.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 
 * 持久化存储
 * 
 */
public class PreferenceStore {
	private Context context;
	private static PreferenceStore instance;

	public static PreferenceStore getInstance(Context context) {
		// The first caller's context is kept for the life of the instance, and contexts passed
		// later are ignored.
		if (instance == null) {
			instance = new PreferenceStore();
			instance.context = context;
		}
		return instance;
	}

	private boolean save(Properties properties) {

		FileOutputStream fos = null;
		try {
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			File conf = new File(dirConf, "config");
			fos = new FileOutputStream(conf);

			properties.store(fos, null);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}

	}

	public String getProperty(String key) {
		Properties props = load();
		return props != null ? props.getProperty(key) : null;
	}

	/**
	 * Any failure, including a missing file before the first save, is swallowed and leaves an
	 * empty Properties. So load never returns null, and getProperty then yields null.
	 */
	public Properties load() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ "config");
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/** @return false if the value could not be written */
	public boolean put(String key, String value) {
		// A null value is stored as an empty string, because Properties rejects null values.
		if (value == null)
			value = "";
		Properties props = load();
		props.setProperty(key, value);
		return save(props);
	}
}
