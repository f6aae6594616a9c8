package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps one battery receiver registered while any power or level listener exists, and caches the
 * last level and charge state it delivered.
 */
public class BatteryMonitor {
	private List powerListeners, levelListeners;
	private boolean registered = false;
	private BroadcastReceiver batteryReceiver;
	/**
	 * Percent in 0..100, or -1 when no broadcast has been seen since the receiver was registered.
	 */
	float level = -1f;
	// 0: unknown, 1: charging, 2: not charging
	int chargeState = 0;
	private Context context;


	BatteryMonitor(Context context) {
		this.batteryReceiver = new BatteryReceiver(this);
		this.context = context;
	}

	/**
	 * 注册充电状态变化监听器。
	 * 
	 * @param listener
	 *            注册监听器。
	 * @see {@link PowerListener}
	 */
	public void addPowerListener(PowerListener listener) {
		// check parameter
		if (listener == null) {
			return;
		}
		// create listener list
		if (powerListeners == null) {
			powerListeners = new Vector();
		}
		// add listener to list
		if (powerListeners.contains(listener) == false) {
			powerListeners.add(listener);
			// Both listener lists share one receiver, so only the first listener across both lists
			// registers it.
			if(countListeners() == 1) {
				// start monitor only if the listener is the first one
				registerReceiver();
			}
		}
	}

	/**
	 * deregister power state listener.
	 * 
	 * @param listener
	 *            power state listener.
	 */
	public void removePowerListener(PowerListener listener) {
		if (listener == null || powerListeners == null) {
			return;
		}
		if(powerListeners.remove(listener)) {
			// The receiver stays registered while any level listener remains.
			if(countListeners() == 0) {
				// stop monitor if no listener remains
				unregisterReceiver();				
			}
		}
	}

	private int countListeners() {
		int count = 0;
		if(powerListeners != null) {
			count += powerListeners.size();
		}
		if(levelListeners != null) {
			count += levelListeners.size();
		}
		return count;
	}

	/**
	 * 注册电池电量变化监听器。
	 * 
	 * @param listener
	 *            注册监听器。
	 * @see {@link LevelListener}
	 */
	public void addLevelListener(LevelListener listener) {
		// check parameter
		if (listener == null) {
			return;
		}
		// create listener list
		if (levelListeners == null) {
			levelListeners = new Vector();
		}
		// add listener to list
		if (levelListeners.contains(listener) == false) {
			levelListeners.add(listener);
			if(countListeners() == 1) {
				// start monitor only if the listener is the first one
				registerReceiver();
			}
		}
	}

	/**
	 * deregister battery level listener.
	 * 
	 * @param listener
	 *            battery level listener.
	 */
	public void removeLevelListener(LevelListener listener) {
		if (listener == null || levelListeners == null) {
			return;
		}
		if(levelListeners.remove(listener)) {
			if(countListeners() == 0) {
				// stop monitor if no listener remains
				unregisterReceiver();				
			}
		}
	}

	/**
	 * 注册电池状态接收器。
	 */
	private void registerReceiver() {
		if (registered) {
			return;
		}
		// register receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Power connected and disconnected broadcasts carry no status extra, so the receiver
		// decides charging from the action itself.
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		context.registerReceiver(batteryReceiver, filter);

		registered = true;
	}

	/**
	 * Unregister battery receiver.
	 */
	private void unregisterReceiver() {
		if (registered == false) {
			return;
		}
		// Any exception from unregistering is swallowed, so the reset below always runs.
		try {
			context.unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
		}
		// Resetting to unknown makes the first broadcast after the next registration report both
		// charge state and level as changed.
		this.chargeState = 0;
		this.level = -1f;
		registered = false;
	}

	/**
	 * Called by the receiver after it has already stored the new charge state.
	 */
	void notifyPowerListeners(boolean charging) {
		if(powerListeners == null || powerListeners.isEmpty()) {
			return;
		}
		Iterator it = powerListeners.iterator();
		while(it.hasNext()) {
			PowerListener l = (PowerListener) it.next();
			l.onPowerChanged(this, charging);
		}
	}
	
	/**
	 * oldLevel is -1 on the first notification after registration.
	 */
	final void notifyLevelListeners(float newLevel, float oldLevel) {
		if(levelListeners == null || levelListeners.isEmpty()) {
			return;
		}
		Iterator it = levelListeners.iterator();
		while(it.hasNext()) {
			LevelListener l = (LevelListener) it.next();
			l.onLevelChanged(this, newLevel, oldLevel);
		}
	}

	public float getLevel() {
		return level;
	}

	/**
	 * whether the battery is charging.
	 * 
	 * @return true if it is charging, otherwise false.
	 */
	public boolean isCharging() {
		return this.chargeState == 1;
	}
}
