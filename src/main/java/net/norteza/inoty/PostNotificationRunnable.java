package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.app.Notification;

import net.norteza.inoty.a.AppEntry;
import net.norteza.inoty.a.NotificationEntry;

class PostNotificationRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final String tag;
	private final Notification notification;

	PostNotificationRunnable(StatusBarBinder binder, String tag, Notification notification) {
		this.binder = binder;
		this.tag = tag;
		this.notification = notification;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {

		try {
			binder.service.wakeLock.release();
		}
		catch (Throwable ignored) {
			/* ignore */
		}

		if (binder.service.destroyed) {
			return;
		}

		NotificationEntry info = new NotificationEntry(binder.service, tag, (String)null, notification);

		AppEntry mostRecentApp = null;
		boolean appExists;
		
		synchronized (binder.service.appsByPackage) {
			mostRecentApp = binder.service.appsByPackage.get(tag);
		}

		if (mostRecentApp == null) {
			binder.service.deliverNotification(info);
			appExists = false;
		}
		else {
			appExists = mostRecentApp.updateNotification(info);
			synchronized (binder.service.appsByPackage) {
				binder.service.packageOrder.remove(tag);
				binder.service.packageOrder.add(0, tag);
			}
			binder.service.allPage.refreshItems(binder.service.appsByPackage, binder.service.packageOrder);
		}

		if ((!appExists) || ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) == 0)) {
			binder.service.enqueueNotification(info);
		}

	}

}
