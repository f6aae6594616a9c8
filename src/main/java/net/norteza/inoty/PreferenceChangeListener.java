/*
 * Pushes each changed preference straight to the activity's tint manager. The three boolean keys,
 * read with default false, each map to their own setter. customizedCarriersName goes to setTicker
 * with default null. Any other key is ignored.
 */
package net.norteza.inoty;

import android.content.SharedPreferences;

class PreferenceChangeListener
implements SharedPreferences.OnSharedPreferenceChangeListener {

	final PreferencesActivity activity;

	PreferenceChangeListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String changedKey) {
		// The pairing of key to setter is fixed here; for example, toggling showSignalStrength
		// calls setLightsOut.
		if (changedKey.equals("showBatteryPercentage")) {
			boolean value = prefs.getBoolean(changedKey, false);
			activity.getTintManager().setExpandable(value);
		}
		else if (changedKey.equals("showCarriersName")) {
			boolean value = prefs.getBoolean(changedKey, false);
			activity.getTintManager().setNavigationVisible(value);
		}
		else if (changedKey.equals("showSignalStrength")) {
			boolean value = prefs.getBoolean(changedKey, false);
			activity.getTintManager().setLightsOut(value);
		}
		else if (changedKey.equals("customizedCarriersName")) {
			String value = prefs.getString(changedKey, null);
			activity.getTintManager().setTicker(value);
		}
	}

}
