/*
 * Starts the schedule intent through the host. ScheduleClickListener passes this runnable to
 * slideTo, so it runs after the slide.
 */
package net.norteza.inoty.pages;

import android.content.Intent;

class StartActivityRunnable implements Runnable {
	final ScheduleClickListener listener;
	private final Intent intent;

	StartActivityRunnable(ScheduleClickListener scheduleClickListener, Intent intent) {
		listener = scheduleClickListener;
		this.intent = intent;
	}

	@Override
	public void run() {
		listener.page.host.startActivity(intent);
	}
}
