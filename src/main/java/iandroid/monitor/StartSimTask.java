/*
 * Turns on service-state events by adding their bit to the shared listenFlags and calling listen
 * again. It then registers the SIM receiver for the SIM state changed action string.
 */
package iandroid.monitor;

import android.content.IntentFilter;
import android.telephony.PhoneStateListener;

class StartSimTask implements Runnable {
	final TelephonyMonitor monitor;
	
	StartSimTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		monitor.listenFlags |= PhoneStateListener.LISTEN_SERVICE_STATE;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);

		IntentFilter filter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
		monitor.context.registerReceiver(monitor.simReceiver, filter);
	}
}
