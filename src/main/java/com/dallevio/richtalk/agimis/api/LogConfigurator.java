/*
 * Sets up log4j on Android through the android-logging-log4j configurator: a file appender at a
 * fixed path, INFO as root level, a pattern with date, level, category and line number, 10 MB
 * files with 5 backups, and a flush after each write. Call configure once, before loggers write.
 */
package com.dallevio.richtalk.agimis.api;

import android.os.Environment;

import java.io.File;

import org.apache.log4j.Level;

public class LogConfigurator {
	public static void configure() {
		de.mindpipe.android.logging.log4j.LogConfigurator logConfigurator = new de.mindpipe.android.logging.log4j.LogConfigurator();
		// The log goes under the external storage directory when it is mounted, otherwise under a
		// fixed sdcard1 path.
		String storage_path = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "com.example.keshihua"
				+ File.separator + "logs" + File.separator + "keshihuaLog.txt"
				: File.separator + "storage" + File.separator + "sdcard1"
						+ File.separator + "com.example.keshihua" + File.separator
						+ "logs" + File.separator + "keshihuaLog.txt";
		logConfigurator.setFileName(storage_path);
		logConfigurator.setRootLevel(Level.INFO);
		logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
		logConfigurator.setMaxFileSize(10 * 1024 * 1024L);
		logConfigurator.setMaxBackupSize(5);
		logConfigurator.setImmediateFlush(true);
		logConfigurator.configure();
	}
}
