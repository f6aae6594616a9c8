/*
 * Loads calendar data off the UI thread and turns it into the text and schedules for the today
 * page. queryEvents reads today's timed events, keeps those inside the hour window, and words the
 * first upcoming one. It then counts tomorrow's timed events across every calendar source into a
 * one-line summary. deliverResult clears the page's task reference and hands the five-item result
 * to ApplyResultRunnable.
 */
package net.norteza.inoty.pages;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import iandroid.calendar.CalendarProvider;
import iandroid.calendar.CalendarSource;
import iandroid.calendar.Schedule;
import iandroid.calendar.ScheduleItem;
import iandroid.util.TimeUtils;

import net.norteza.inoty.R;

class EventLoadTask extends AsyncTask {
	final TodayPage page;
	private final Calendar now;
	private final int beginHour;
	private final CalendarProvider provider;
	private final int endHour;

	EventLoadTask(TodayPage page, Calendar calendar, int beginHour, int endHour, CalendarProvider provider) {
		super();
		this.page = page;
		now = calendar;
		this.beginHour = beginHour;
		this.endHour = endHour;
		this.provider = provider;
	}

	@Override
	protected Object doInBackground(Object[] objArgs) {
		return queryEvents(objArgs);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Object[]) result);
	}

	protected Object[] queryEvents(Object[] objArgs) {
		List schedules = new Vector();
		Context context = page.getContext();
		SimpleDateFormat exactTimeFormat = new SimpleDateFormat(
			context.getString(R.string.event_time_format_exact), Locale.getDefault());
		Calendar today = TimeUtils.startOfDay(this.now);
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The hour window starts from a fresh current time, not the stored one. Its hour is set to
		// beginHour, and a copy is set to endHour.
		Calendar windowStart = GregorianCalendar.getInstance();
		TimeUtils.startOfDay(windowStart, true);
		windowStart.set(Calendar.HOUR_OF_DAY, beginHour);
		Calendar windowEnd = (Calendar) windowStart.clone();
		windowEnd.set(Calendar.HOUR_OF_DAY, endHour);
		List todayEvents = provider.getEvents(today, tomorrow);
		if (todayEvents != null) {
			String nextEvent = null;
			Calendar nextEventTime = null;
			boolean hasNoEvents = true;
			int isFirst = 1;
			Iterator iterator = todayEvents.iterator();
			Calendar end;
			while (iterator.hasNext()) {
				ScheduleItem item = (ScheduleItem) iterator.next();
				if (item == null) {
					continue;
				}
				Schedule schedule;
				// Null items, items without an event and all-day events are skipped and leave both
				// flags untouched.
				if ((schedule = item.getEvent()) == null || schedule.isAllDay()) continue;
				Calendar beginTime = item.getBegin();
				end = item.getEnd();
				// An event outside the window is not listed. It still clears the no-events flag,
				// and it makes later events use the "next" wording.
				if (!TimeUtils.isInRange(beginTime, end, windowStart, windowEnd)) {
					hasNoEvents = false;
					isFirst = 0;
					continue;
				}
				String name = schedule.getTitle();
				schedules.add(schedule);
				// compute next event
				if (nextEvent == null && beginTime.after(this.now)) {
					long diff = beginTime.getTimeInMillis() - this.now.getTimeInMillis();
					boolean inOneHour = diff < 60 * 60 * 1000;
					int minute = beginTime.get(Calendar.MINUTE);
					int messageId;
					if (inOneHour) {
						if (isFirst != 0) {	
							messageId = R.string.today_first_event_in_hour;
						} else {
							messageId = R.string.today_next_event_in_hour;
						}
					} else {
						if (isFirst != 0) {
							messageId = R.string.today_first_event;
						} else {
							messageId = R.string.today_next_event;
						}
					}
					String timeText;
					if (inOneHour) {
						// Minutes are the floor plus one. A gap of 25.5 minutes gives 25 + 1 = 26,
						// and a gap under a minute gives 1.
						timeText = Long.toString(diff / (60 * 1000) + 1);
					} else {
						if (minute == 0) {
							timeText = exactTimeFormat.format(beginTime.getTime());
						} else {
							timeText = page.eventTimeFormat.format(beginTime.getTime());
						}
					}
					nextEvent = context.getString(messageId, name, timeText);
					nextEventTime = beginTime;
					isFirst = 0;
				} else isFirst = 0;
				hasNoEvents = false;
			}
			// summarize the events of the following day
			end = (Calendar) tomorrow.clone();
			end.add(Calendar.DAY_OF_MONTH, 1);
			int count = 0;
			boolean hasEventAm = false;
			boolean hasEventPm = false;
			Calendar firstEventTime = null;
			Iterator calendarIterator = provider.getCalendars().iterator();
			while (calendarIterator.hasNext()) {
				CalendarSource source = (CalendarSource) calendarIterator.next();
				iterator = source.getEvents(tomorrow, end).iterator();
				while (iterator.hasNext()) {
					ScheduleItem item = (ScheduleItem) iterator.next();
					Schedule schedule = item.getEvent();
					// Events whose schedule began before tomorrow, such as one carried over from
					// today, are left out of the count.
					if (schedule.isAllDay() || schedule.getStart().before(tomorrow)) continue;
					count++;
					Calendar beginTime = item.getBegin();
					Calendar endTime = item.getEnd();
					if (firstEventTime == null || beginTime.before(firstEventTime)) {
						firstEventTime = beginTime;
					}
					// Both start and end set the AM and PM flags, so an event spanning noon counts
					// for both halves. An end at or past tomorrow's midnight closes the evening.
					if (beginTime.get(Calendar.AM_PM) == Calendar.AM) hasEventAm = true; else hasEventPm = true;
					// An event from 11:00 to 13:00 sets both flags: its begin sets the morning
					// flag and its end sets the evening flag.
					if (endTime.get(Calendar.AM_PM) == Calendar.AM && endTime.before(end)) hasEventAm = true; else hasEventPm = true;
				}
			}
			String tomorrowEvents;
			if (count == 0) {
				tomorrowEvents = context.getString(R.string.tomorrow_no_events);
			} else {
				// Calendar.HOUR is the 12-hour field, from 0 to 11.
				int firstHour = firstEventTime.get(Calendar.HOUR);
				String firstEvent;
				if (firstEventTime.get(Calendar.MINUTE) == 0) firstEvent = exactTimeFormat.format(firstEventTime.getTime()); else firstEvent = page.eventTimeFormat.format(firstEventTime.getTime());
				StringBuilder builder = new StringBuilder();
				// The summary is an optional morning remark, then the count sentence, then an
				// optional evening remark. The early remark appears only when a morning event
				// exists and the first hour is below 9.
				if (!hasEventAm) {
					builder.append(context.getString(R.string.tomorrow_no_events_am)).append(' ');
				} else if (firstHour < 9) {
					builder.append(context.getString(R.string.tomorrow_early)).append(' ');
				}
				if (count == 1) {
					builder.append(context.getString(R.string.tomorrow_one_event, firstEvent));
				} else {
					builder.append(context.getString(R.string.tomorrow_many_events, count, firstEvent));
				}
				if (!hasEventPm) {
					builder.append(' ').append(context.getString(R.string.tomorrow_no_events_pm));
				}
				tomorrowEvents = builder.toString();
			}
			// The order matches the indexes ApplyResultRunnable reads: the next-event text, its
			// time, the no-events flag, the listed schedules and the tomorrow summary.
			return new Object[] {nextEvent, nextEventTime, hasNoEvents, schedules, tomorrowEvents};
		}
		// If the provider returns a null list for today, the result is null and deliverResult
		// posts nothing.
		return null;
	}

	protected void deliverResult(Object[] result) {
		// Cleared so the next loadEvents finds no task to cancel. A cancelled AsyncTask never
		// reaches onPostExecute, so only the newest load applies its result.
		page.loadTask = null;
		if (result != null) {
			page.post(new ApplyResultRunnable(this, result, beginHour));
		}
	}
}
