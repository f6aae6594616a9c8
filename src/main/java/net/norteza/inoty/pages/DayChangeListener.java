/*
 * Reloads the page's events whenever the calendar provider reports a change.
 * TodayPage.startListening registers it.
 */
package net.norteza.inoty.pages;

import iandroid.calendar.ChangeListener;

class DayChangeListener implements ChangeListener {
	final TodayPage page;

	DayChangeListener(TodayPage todayPage) {
		page = todayPage;
	}

	@Override
	public void onChanged() {
		page.loadEvents();
	}
}
