package net.norteza.inoty;

import android.content.Intent;

import net.norteza.inoty.a.NotificationEntry;

public interface StatusBarActions {
	void setTickerText(String text);

	void showNotification(NotificationEntry entry);

	void startActivity(Intent intent);

	void slideTo(float offset, Runnable action);
}
