/*
 * Writes one EventLoadTask result into its TodayPage: the next-event line, that event's time, the
 * hour list of today's schedules and the tomorrow summary. The result array is read by position,
 * in the order queryEvents builds it.
 */
package net.norteza.inoty.pages;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import iandroid.calendar.Schedule;

class ApplyResultRunnable implements Runnable {
	final EventLoadTask task;
	private final Object[] results;
	private final int beginHour;

	ApplyResultRunnable(EventLoadTask task, Object[] results, int beginHour) {
		this.task = task;
		this.results = results;
		this.beginHour = beginHour;
	}

	@Override
	public void run() {
		String nextEvent = (String) results[0];
		Calendar nextEventTime = (Calendar) results[1];
		boolean noEvents = (Boolean) results[2];
		List schedules = (List) results[3];
		String tomorrowText = (String) results[4];
		if (nextEvent == null) { // No upcoming event today
			task.page.nextText.setVisibility(View.GONE);
			task.page.nextText.setText("");
		} else {
			task.page.nextText.setVisibility(View.VISIBLE);
			task.page.nextText.setText(nextEvent);
		}
		task.page.nextEventTime = nextEventTime;
		if (noEvents) {
			task.page.calendarList.setNoEvents(true);
		} else {
			// clearEvents runs before adding, so schedules from an earlier load are replaced
			// rather than doubled. Every schedule is added with the same current time.
			Calendar now = GregorianCalendar.getInstance();
			task.page.calendarList.clearEvents();
			task.page.calendarList.setNoEvents(false);
			// Starts the list one hour before the hour the load used, for example 13 for a load at
			// 14. TodayPage.showDay compares against this value.
			task.page.calendarList.setBeginHour(beginHour - 1);
			Iterator iterator = schedules.iterator();
			while (iterator.hasNext()) {
				Schedule schedule = (Schedule) iterator.next();
				task.page.calendarList.addEvent(now, schedule);
			}
		}
		task.page.tomorrowText.setText(tomorrowText);
	}
}
