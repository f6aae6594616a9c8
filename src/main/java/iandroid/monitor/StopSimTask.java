/*
 * Reverses StartSimTask: unregisters the SIM receiver, ignoring any failure such as it never being
 * registered, then clears the service-state bit and calls listen again.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;

class StopSimTask implements Runnable {
	final TelephonyMonitor monitor;

	StopSimTask(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		try {
			monitor.context.unregisterReceiver(monitor.simReceiver);
		}catch(Exception e) {
		}

		monitor.listenFlags &= ~PhoneStateListener.LISTEN_SERVICE_STATE;
		monitor.telephonyManager.listen(monitor.phoneStateListener, monitor.listenFlags);
	}
}
