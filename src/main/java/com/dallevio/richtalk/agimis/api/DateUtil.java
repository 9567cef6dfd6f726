/*
 * Static helpers that format and parse dates with SimpleDateFormat, building a new formatter on
 * every call, and that test whether two dates fall within a window of each other. Empty or
 * unparsable input yields "", null or 0, depending on the method, instead of an exception.
 */
package com.dallevio.richtalk.agimis.api;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	public static String formatNow(String formatStr) {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}
	
	
	public static String formatMillis(String formatStr, Long millis) {
		// The Long is unboxed here, so a null argument throws NullPointerException, while zero is
		// treated as no time and gives "".
		if (millis != 0) {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			return format.format(new Date(millis));
		}
		return "";

	}

	public static String formatTimestamp(Timestamp timestamp,
			final String DATE_FORMAT) {
		if (timestamp == null)
			return null;
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

		return format.format(timestamp);
	}

	public static String formatDate(Date date, final String DATE_FORMAT) {
		if (date != null) {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			return format.format(date);
		}
		return "";

	}

	/**
	 * Returns null both for an empty string and for text that fails to parse; the exception is
	 * only printed.
	 */
	public static Date parseDate(String dateTimeStr, final String DATE_FORMAT) {
		Date dtm = null;
		if (!StringUtils.isEmpty(dateTimeStr)) {
			
			try {
				SimpleDateFormat dtmFormat = new SimpleDateFormat(DATE_FORMAT);
				dtm = dtmFormat.parse(dateTimeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dtm;

	}

	public static boolean isWithinMinutes(Date date1, Date date2, int minutes) {
		long date1InMillis = date1.getTime();
		long date2InMillis = date2.getTime();

		// With minutes 5, the interval is 300000 ms, so date1 qualifies when it lies within five
		// minutes on either side of date2, with both ends included.
		long interval = minutes * 60 * 1000;
		return (date1InMillis >= (date2InMillis - interval))
				&& (date1InMillis <= (date2InMillis + interval));
	}

	/**
	 * Uses a fixed pattern with seconds; text that does not match returns 0 instead of throwing.
	 */
	public static long parseDateTimeToMillis(String dateTimeStr) {
		Date dtm = null;
		String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

		SimpleDateFormat dtmFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
		try {
			dtm = dtmFormat.parse(dateTimeStr);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return dtm != null ? dtm.getTime() : 0;
	}

	public static boolean isWithinSeconds(Date date1, Date date2, int seconds) {
		long date1InMillis = date1.getTime();
		long date2InMillis = date2.getTime();

		// With seconds 30, the interval is 30000 ms, on either side of date2 and inclusive, as in
		// isWithinMinutes.
		long interval = seconds * 1000;
		return (date1InMillis >= (date2InMillis - interval))
				&& (date1InMillis <= (date2InMillis + interval));
	}

}
