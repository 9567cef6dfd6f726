package com.dallevio.richtalk.agimis.api;

import android.os.Environment;

import java.io.File;

import a.a.a.a.a.b;

import org.apache.log4j.Level;

public class LogConfigurator {
	public static void configure() {
		b logConfigurator = new b();
		String storage_path = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "com.example.keshihua"
				+ File.separator + "logs" + File.separator + "keshihuaLog.txt"
				: File.separator + "storage" + File.separator + "sdcard1"
						+ File.separator + "com.example.keshihua" + File.separator
						+ "logs" + File.separator + "keshihuaLog.txt";
		logConfigurator.b(storage_path);
		logConfigurator.a(Level.INFO);
		logConfigurator.a("%d %-5p [%c{2}]-[%L] %m%n");
		logConfigurator.a(10 * 1024 * 1024L);
		logConfigurator.a(5);
		logConfigurator.a(true);
		logConfigurator.a();
	}
}
