package net.norteza.inoty.pages;

import android.app.PendingIntent;

import net.norteza.inoty.a.NotificationEntry;

/**
 * Runs once the slide ends: dismisses the notification with the host, then fires its intent.
 */
class DismissAndSendRunnable implements Runnable {
	final ItemClickListener listener;
	private final NotificationEntry item;
	private final PendingIntent intent;

	DismissAndSendRunnable(ItemClickListener itemClickListener, NotificationEntry item, PendingIntent intent) {
		listener = itemClickListener;
		this.item = item;
		this.intent = intent;
	}

	@Override
	public void run() {
		listener.page.host.dismissNotification(item);
		try {
			// A cancelled intent is dropped silently; dismissNotification has already run.
			intent.send();
		} catch (PendingIntent.CanceledException e) {}
	}
}
