/*
 * Opens the intent built from a tapped schedule. The intent is marked for a new task, the host
 * slides to 0, and StartActivityRunnable starts it once the slide finishes.
 */
package net.norteza.inoty.pages;

import android.content.Intent;

import iandroid.calendar.CalendarFactory;
import iandroid.calendar.Schedule;
import net.norteza.inoty.ItemSelectListener;

class ScheduleClickListener implements ItemSelectListener {
	final TodayPage page;

	ScheduleClickListener(TodayPage todayPage) {
		page = todayPage;
	}

	@Override
	public void onScheduleSelected(Schedule schedule) {
		Intent intent = CalendarFactory.createIntentBuilder().buildIntent(schedule).getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		page.host.slideTo(0.0f, new StartActivityRunnable(this, intent));
	}
}
