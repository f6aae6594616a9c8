/*
 * Clears only the data-connection bit from listenFlags and calls listen again; once the mask
 * reaches zero, listen stops all phone events.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;

class StopDataTask implements Runnable {
	final TelephonyMonitor monitor;

	StopDataTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		monitor.listenFlags &= ~PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);
	}
}
