package net.norteza.inoty.pages;

import android.content.Intent;

/**
 * Deferred start, run by the host after the slide.
 */
class StartActivityRunnable implements Runnable {
	final ScheduleClickListener outer;
	private final Intent intent;

	StartActivityRunnable(ScheduleClickListener scheduleClickListener, Intent intent) {
		outer = scheduleClickListener;
		this.intent = intent;
	}

	@Override
	public void run() {
		outer.outer.host.startActivity(intent);
	}
}
