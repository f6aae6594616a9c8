/*
 * On every app entry change it sends a broadcast carrying the entry's package, activity and unread
 * count, so receivers of that action can follow per-app unread counts.
 */
package net.norteza.inoty;

import android.content.Intent;

import net.norteza.inoty.a.AppEntry;
import net.norteza.inoty.a.AppEntryListener;

class NotificationCountBroadcaster implements AppEntryListener {
    final StatusBarService service;

    NotificationCountBroadcaster(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onChanged(AppEntry entry) {
        Intent intent = new Intent("iandroid.intent.action.NOTIFICATION_COUNT");
        intent.putExtra("package", entry.getPackageName());
        intent.putExtra("activity", entry.getActivityName());
        intent.putExtra("notificationCount", entry.getUnreadCount());
        service.sendBroadcast(intent);
    }
}
