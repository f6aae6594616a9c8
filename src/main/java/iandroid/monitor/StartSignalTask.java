/*
 * Sets the signal-strength bit in the shared listenFlags, then passes the whole mask to listen so
 * other active events stay on.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;

class StartSignalTask implements Runnable {
	final TelephonyMonitor monitor;
	StartSignalTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		monitor.listenFlags |= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);
	}
}
