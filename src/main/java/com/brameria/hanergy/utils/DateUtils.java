package com.brameria.hanergy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String currentDateByFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * "yyyy-MM-dd" to milliseconds since the epoch; 0 if the text does not parse.
	 */
	public static long formatToLong(String date) {
		try {
			// Parsed in the default time zone, so the result is local midnight.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Yesterday as "yyyy-MM-dd".
	 */
	public static String getYesterdayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * The previous calendar month as "yyyy-MM".
	 */
	public static String getLastMonth() {
		Calendar calendar = Calendar.getInstance();
		// Day 1 exists in every month, so stepping back one month always lands in the previous
		// one.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
	}

	/**
	 * How much of today has passed, 0 to 100.
	 */
	public static int getPercent() {
		Calendar calendar = Calendar.getInstance();
		// Rounds down: 18:30 gives 1110 × 100 / 1440 = 77, and 23:59 gives 99.
		return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 100 / (24 * 60);
	}
}
