/*
 * Clears the signal-strength bit and passes the remaining mask to listen, leaving service-state
 * and data events as they were.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;

class StopSignalTask implements Runnable {
	final TelephonyMonitor monitor;

	StopSignalTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		monitor.listenFlags &= ~PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);
	}
}
