/*
 * Runs on mainHandler as the second half of StatusBarBinder.postNotification. It merges one
 * notification into the service's per-package AppEntry data, moves that package to the front of
 * packageOrder and queues the entry for alerting.
 */
package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.app.Notification;

import net.norteza.inoty.a.AppEntry;
import net.norteza.inoty.a.NotificationEntry;

class PostNotificationRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final String packageName;
	private final Notification notification;

	PostNotificationRunnable(StatusBarBinder binder, String packageName, Notification notification) {
		this.binder = binder;
		this.packageName = packageName;
		this.notification = notification;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {

		// Releases the wake lock that was acquired before this task was posted. This is done ahead
		// of the destroyed check so the lock is released either way, and any Throwable from
		// release is swallowed.
		try {
			binder.service.wakeLock.release();
		}
		catch (Throwable ignored) {
			/* ignore */
		}

		if (binder.service.destroyed) {
			return;
		}

		NotificationEntry entry = new NotificationEntry(binder.service, packageName, null, notification);

		AppEntry app;
		boolean replaced;
		
		synchronized (binder.service.appsByPackage) {
			app = binder.service.appsByPackage.get(packageName);
		}

		// For an unknown package, deliverNotification takes the entry and it always counts as new.
		if (app == null) {
			binder.service.deliverNotification(entry);
			replaced = false;
		}
		else {
			replaced = app.updateNotification(entry);
			synchronized (binder.service.appsByPackage) {
				binder.service.packageOrder.remove(packageName);
				binder.service.packageOrder.add(0, packageName);
			}
			binder.service.allPage.refreshItems(binder.service.appsByPackage, binder.service.packageOrder);
		}

		// New entries always alert. A replacement alerts again only when FLAG_ONLY_ALERT_ONCE is
		// clear.
		if ((!replaced) || ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) == 0)) {
			binder.service.enqueueNotification(entry);
		}

	}

}
