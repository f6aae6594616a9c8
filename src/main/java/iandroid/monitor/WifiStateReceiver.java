/*
 * Reads the new and previous Wi-Fi states from a state-changed broadcast and forwards both to
 * WifiMonitor's state listeners.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiMonitor monitor;
	
	WifiStateReceiver(WifiMonitor monitor) {
		this.monitor =monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
		// A missing previous state defaults to the new state, and a missing new state counts as
		// disabled.
		final int previousState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, state);
		monitor.notifyStateListeners(state, previousState);
	}
}
