/*
 * Adds the data-connection bit to the shared listenFlags and calls listen again, which replaces
 * the listener's previous event set.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;

class StartDataTask implements Runnable {
	final TelephonyMonitor monitor;
	
	StartDataTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		monitor.listenFlags |= PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);
	}
}
