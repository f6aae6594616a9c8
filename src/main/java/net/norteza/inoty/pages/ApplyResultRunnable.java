package net.norteza.inoty.pages;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import iandroid.calendar.Schedule;

/**
 * Applies a load result to the page's views on the view thread.
 */
class ApplyResultRunnable implements Runnable {
	final EventLoadTask outer;
	private final Object[] results;
	private final int beginHour;

	ApplyResultRunnable(EventLoadTask task, Object[] results, int beginHour) {
		outer = task;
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
		// A null text hides the next-event line and clears its text.
		if (nextEvent == null) { // No upcoming event today
			outer.outer.nextText.setVisibility(View.GONE);
			outer.outer.nextText.setText("");
		} else {
			outer.outer.nextText.setVisibility(View.VISIBLE);
			outer.outer.nextText.setText(nextEvent);
		}
		// Stored so showDay can trigger a reload when this event comes within an hour.
		outer.outer.nextEventTime = nextEventTime;
		if (noEvents) {
			outer.outer.calendarList.setNoEvents(true);
		} else {
			Calendar now = GregorianCalendar.getInstance();
			outer.outer.calendarList.clearEvents();
			outer.outer.calendarList.setNoEvents(false);
			// One hour earlier than the load start, matching the check in showDay.
			outer.outer.calendarList.setBeginHour(beginHour - 1);
			Iterator iterator = schedules.iterator();
			while (iterator.hasNext()) {
				Schedule schedule = (Schedule) iterator.next();
				// The list is cleared first, so it shows only this result's schedules.
				outer.outer.calendarList.addEvent(now, schedule);
			}
		}
		outer.outer.tomorrowText.setText(tomorrowText);
	}
}
