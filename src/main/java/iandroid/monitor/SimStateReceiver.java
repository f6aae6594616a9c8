/*
 * On a SIM state broadcast, re-sends TelephonyMonitor's last stored ServiceState to service
 * listeners, at first the empty one the monitor creates.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * called when SIM state changed.
 */
class SimStateReceiver extends BroadcastReceiver {
	final TelephonyMonitor monitor;

	SimStateReceiver(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		monitor.notifyServiceState(monitor.serviceState);
	}

}
