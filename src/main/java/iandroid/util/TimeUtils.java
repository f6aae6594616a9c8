/*
 * Calendar helpers for truncating to midnight and testing interval overlap, plus a coarse
 * localized elapsed-time label.
 */
package iandroid.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.norteza.resource.StringRes;

public class TimeUtils {
	
	public static Calendar startOfDay(Calendar calendar) {
		return startOfDay(calendar, false);
	}
	/**
	 * Works on a clone unless modifySelf is set. HOUR_OF_DAY is set last, so it is the latest hour
	 * field when the calendar resolves the time.
	 */
	public static Calendar startOfDay(Calendar calendar, boolean modifySelf) {
		if (!modifySelf) {
			calendar = (Calendar)calendar.clone();
		}
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar;
	}
	
	/**
	 * True when end is strictly after rangeStart and begin is strictly before rangeEnd, so
	 * intervals that only touch do not count.
	 */
	public static boolean isInRange(Calendar begin, Calendar end, Calendar rangeStart, Calendar rangeEnd) {
		return !end.equals(rangeStart) && !end.before(rangeStart) && !begin.equals(rangeEnd) && !begin.after(rangeEnd);
	}
	
	/**
	 * An endTime of zero or less means now, and any gap under 60 seconds, including a negative
	 * one, reads as now. Units are floored, so 5400 seconds is past the hour limit of 3600 but
	 * under a day, and gives 1 hour.
	 */
	public static String timeAgo(Context context, long startTime, long endTime) {
		if (endTime <= 0) {
			endTime = GregorianCalendar.getInstance().getTimeInMillis();
		}
		
		final Resources r = context.getResources();
		
		long seconds = (endTime - startTime) / 1000;
		if (seconds < 60) {
			return r.getString(StringRes.time_now);
		}
		final long minutes = seconds / 60;
		if (seconds < 60 * 60) {
			return r.getString(StringRes.time_minute_ago, minutes);
		}
		final long hours = seconds / 3600;
		if (seconds < 60 * 60 * 24) {
			return r.getString(StringRes.time_hour_ago, hours);
		}
		final long days = seconds / 86400;
		return r.getString(StringRes.time_day_ago, days);
	}
}
