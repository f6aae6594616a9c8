/*
 * Opens the system accessibility settings through the host after the slide started by
 * SettingsClickListener, with the intent marked to start in a new task.
 */
package net.norteza.inoty.pages;

import android.content.Intent;
import android.provider.Settings;

class OpenSettingsRunnable implements Runnable {
	final SettingsClickListener listener;

	OpenSettingsRunnable(SettingsClickListener settingsClickListener) {
		listener = settingsClickListener;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		listener.page.host.startActivity(intent);
	}
}
