/*
 * Drops one package's notifications. Under the appsByPackage lock it clears the entry and removes
 * it from both the map and packageOrder, then refreshes allPage and notifies the app listener.
 */
package net.norteza.inoty;

import net.norteza.inoty.a.AppEntry;

class NotificationRemoveRunnable implements Runnable {
    final StatusBarService service;
    private final String packageName;

    NotificationRemoveRunnable(StatusBarService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // A task still queued after the service was destroyed does nothing.
        if (service.destroyed)
            return;

        AppEntry entry;
        // The map and the order list change together under one lock, so a reader holding the same
        // lock never sees the package in only one of them.
        synchronized (service.appsByPackage) {
            entry = service.appsByPackage.get(packageName);
            if (entry == null)
                return;

            entry.clearNotifications();
            service.packageOrder.remove(packageName);
            service.appsByPackage.remove(packageName);
        }

        service.allPage.refreshItems(service.appsByPackage, service.packageOrder);
        // The entry was captured before removal, so the listener still receives it after it has
        // left the map.
        service.appNotificationListener.onChanged(entry);
    }
}
