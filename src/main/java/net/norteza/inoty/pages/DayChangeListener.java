package net.norteza.inoty.pages;

import iandroid.calendar.ChangeListener;

/**
 * Any calendar change reloads today's events.
 */
class DayChangeListener implements ChangeListener {
	final TodayPage outer;

	DayChangeListener(TodayPage todayPage) {
		outer = todayPage;
	}

	@Override
	public void onChanged() {
		outer.loadEvents();
	}
}
