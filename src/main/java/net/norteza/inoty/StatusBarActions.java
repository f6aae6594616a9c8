/*
 * Operations on the status bar panel: dismissing an app or a single notification, starting an
 * activity, and sliding to an offset with an optional follow-up action.
 */
package net.norteza.inoty;

import android.content.Intent;

import net.norteza.inoty.a.NotificationEntry;

public interface StatusBarActions {
	void dismissApp(String packageName);

	void dismissNotification(NotificationEntry entry);

	void startActivity(Intent intent);

	void slideTo(float offset, Runnable action);
}
