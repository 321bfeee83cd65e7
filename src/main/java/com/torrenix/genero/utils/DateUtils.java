/*
 * Formats and parses dates with a new SimpleDateFormat on each call, and steps Calendars by a day
 * or a month in place, returning the same object for chaining.
 */
package com.torrenix.genero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the screens show them: "yyyy-MM-dd" for a day, "yyyy-MM" for a month. The step
 * methods move the given calendar and return it.
 */
public class DateUtils {

	public static String formatCalendar(Calendar calendar, boolean withDay) {
		// The formatter uses the default locale and time zone.
		return new SimpleDateFormat(withDay ? "yyyy-MM-dd" : "yyyy-MM").format(calendar.getTime());
	}

	/** The date the text holds in the pattern, or null when it doesn't. */
	public static Date parseDate(String text, String pattern) {
		try {
			// parse reads only a leading match, so text after a valid date is ignored. Leniency is
			// on by default, so out-of-range fields roll over into the next field.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			LogUtils.logError("DateUtils", "parseDate " + text + " e = " + e);
			return null;
		}
	}

	public static Calendar addOneDay(Calendar calendar) {
		// Calendar.add carries into the month and year; the caller's calendar itself is changed.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}

	public static Calendar subtractOneDay(Calendar calendar) {
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar;
	}

	public static Calendar addOneMonth(Calendar calendar) {
		// Month steps cut the day to the new month's length, e.g. the 31st moved into a 30-day
		// month becomes the 30th.
		calendar.add(Calendar.MONTH, 1);
		return calendar;
	}

	public static Calendar subtractOneMonth(Calendar calendar) {
		calendar.add(Calendar.MONTH, -1);
		return calendar;
	}
}
