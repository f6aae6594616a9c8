package net.norteza.inoty.pages;

import android.content.Intent;

class OpenSettingsRunnable implements Runnable {
	final SettingsClickListener outer;

	OpenSettingsRunnable(SettingsClickListener settingsClickListener) {
		outer = settingsClickListener;
	}

	@Override
	public void run() {
		// The new-task flag is needed since the intent may not start from an activity context.
		Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
		// FLAG_ACTIVITY_NEW_TASK
		intent.setFlags(268435456);
		outer.outer.host.startActivity(intent);
	}
}
