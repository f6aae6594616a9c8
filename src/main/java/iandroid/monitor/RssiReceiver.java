/*
 * On each broadcast, makes WifiMonitor reread the current RSSI and pass it to the signal
 * listeners.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RssiReceiver extends BroadcastReceiver {
	final WifiMonitor monitor;
	
	RssiReceiver(WifiMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		monitor.notifySignalListeners();
	}
}
