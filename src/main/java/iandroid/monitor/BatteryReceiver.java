/*
 * Turns each battery or power broadcast into updates of the owning BatteryMonitor's chargeState
 * and level fields, which it reads and writes directly. It then notifies power and level listeners
 * only for the values that actually changed.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor monitor;

	BatteryReceiver(BatteryMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean powerChanged, levelChanged;
		boolean charging = false;
		// The old level is captured before any write so listeners get the pre-broadcast value;
		// newLevel starts equal to it so a broadcast without level extras keeps it.
		float newLevel, oldLevel = monitor.level;
		newLevel = oldLevel;

		// detect charge state
		String action = intent.getAction();
		// Connect and disconnect actions decide charging by themselves; for other actions a status
		// of CHARGING or FULL means charging, and a missing status (-1) means not charging.
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			charging = true;
		} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			charging = false;
		} else if (status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL) {
			charging = true;
		} else {
			charging = false;
		}
		// charge state: 1 charging, 2 not charging
		if (monitor.chargeState == 2 || charging) {
			// From unknown (0), the first broadcast always reports a change, e.g. state 0 with
			// charging true becomes 1.
			if (monitor.chargeState != 1 && charging) {
				monitor.chargeState = 1;
				powerChanged = true;
			} else {
				powerChanged = false;
			}
		} else {
			if (monitor.chargeState != 2 && !charging) {
				monitor.chargeState = 2;
				powerChanged = true;
			} else {
				powerChanged = false;
			}
		}

		// detect battery level
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level >= 0 && scale >= 0) {
			// Example: level 45, scale 50 gives 90.0; the clamp below keeps results within 0 to
			// 100.
			newLevel = (float) level / scale * 100f;
			// clamp to 0..100
			newLevel = Math.max(0f, Math.min(newLevel, 100f));
		} else {
			// Without usable level extras the level changes only when the status is FULL.
			if (status == BatteryManager.BATTERY_STATUS_FULL) {
				newLevel = 100f;
			}
		}
		// battery level has changed if it is not equal to previous level.
		levelChanged = newLevel != monitor.level;
		if (levelChanged) {
			monitor.level = newLevel;
		}

		// notify listeners
		if (powerChanged) {
			// Both fields are written before notifying, so listeners calling getLevel or
			// isCharging see the new values.
			monitor.notifyPowerListeners(monitor.chargeState == 1);
		}
		if (levelChanged) {
			monitor.notifyLevelListeners(newLevel, oldLevel);
		}
	}
}
