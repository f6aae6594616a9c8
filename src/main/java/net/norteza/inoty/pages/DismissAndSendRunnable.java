package net.norteza.inoty.pages;

import android.app.PendingIntent;

import net.norteza.inoty.a.NotificationEntry;

/**
 * Runs once the slide ends: records the notification with the host, then fires its intent.
 */
class DismissAndSendRunnable implements Runnable {
	final ItemClickListener outer;
	private final NotificationEntry item;
	private final PendingIntent intent;

	DismissAndSendRunnable(ItemClickListener itemClickListener, NotificationEntry item, PendingIntent intent) {
		outer = itemClickListener;
		this.item = item;
		this.intent = intent;
	}

	@Override
	public void run() {
		outer.outer.host.showNotification(item);
		try {
			// A cancelled intent is dropped silently; showNotification has already run.
			intent.send();
		} catch (PendingIntent.CanceledException e) {}
	}
}
