/*
 * Keeps screen listeners and registers one receiver for screen on and off broadcasts while at
 * least one listener exists. It unregisters that receiver when the last listener is removed, and
 * ScreenReceiver reads the listener list directly to fan events out.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.List;
import java.util.Vector;

public class ScreenMonitor {
	private Context context;
	private PowerManager powerManager;
	/**
	 * Package-visible so ScreenReceiver can read it; created on the first add and never reset to
	 * null.
	 */
	List listeners;
	private boolean registered = false;
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	ScreenMonitor(Context context) {
		this.context = context;
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * 注册屏幕状态接收器。
	 */
	private void registerReceiver() {
		if (registered) {
			return;
		}
		// register receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);
		registered = true;
	}

	/**
	 * Runs without checking registered; an unregister failure is swallowed so the flag still
	 * resets.
	 */
	private void unregisterReceiver() {
		try {
			context.unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
		registered = false;
	}

	public void addListener(ScreenListener listener) {
		// check parameter
		if (listener == null) {
			return;
		}
		// create listener list
		if (listeners == null) {
			listeners = new Vector();
		}
		// add listener to list
		if (listeners.contains(listener) == false) {
			listeners.add(listener);
			// A size of 1 right after adding means the list was empty before, so receiving starts
			// now.
			if (listeners.size() == 1) {
				// start monitor only if the listener is the first one
				registerReceiver();
			}
		}
	}

	public void removeListener(ScreenListener listener) {
		if (listeners == null) {
			return;
		}
		if (listeners.remove(listener)) {
			if (listeners.isEmpty()) {
				// stop monitor if no listener remains
				unregisterReceiver();
			}
		}
	}

	/**
	 * Asks PowerManager directly, whether or not a receiver is registered.
	 */
	public boolean isScreenOn() {
		return powerManager.isScreenOn();
	}
}
