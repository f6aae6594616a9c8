/*
 * Forwards every broadcast it receives to WifiMonitor's connection listeners without reading the
 * intent.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
	final WifiMonitor monitor;
	
	ConnectivityReceiver(WifiMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		monitor.notifyConnectionListeners();
	}
}
