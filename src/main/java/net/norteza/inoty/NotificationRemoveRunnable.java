package net.norteza.inoty;

import net.norteza.inoty.a.AppEntry;

class NotificationRemoveRunnable implements Runnable {
    final StatusBarService service;
    private final String key;

    NotificationRemoveRunnable(StatusBarService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void run() {
        // Does nothing once the service is destroyed.
        if (service.destroyed)
            return;

        AppEntry entry;
        // The lookup and both removals happen under one lock so the map and the order list stay
        // consistent.
        synchronized (service.appsByPackage) {
            entry = service.appsByPackage.get(key);
            if (entry == null)
                return;

            entry.clearNotifications();
            service.packageOrder.remove(key);
            service.appsByPackage.remove(key);
        }

        // The page refresh and the listener call run outside the lock, using the entry captured
        // inside it.
        service.allPage.refreshItems(service.appsByPackage, service.packageOrder);
        service.appNotificationListener.onChanged(entry);
    }
}
