/*
 * Receives telephony callbacks and passes each to TelephonyMonitor's notify methods. Before
 * notifying, it stores the signal and service state on the monitor so its getters and the SIM
 * receiver can reuse them.
 */
package iandroid.monitor;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class PhoneStateHandler extends PhoneStateListener {
	final TelephonyMonitor monitor;

	PhoneStateHandler(TelephonyMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// One CellSignal is created once and overwritten on each callback, so a reference a
		// listener keeps reflects later readings.
		if (monitor.cellSignal == null) {
			monitor.cellSignal = new CellSignal();
		}
		monitor.cellSignal.networkType = monitor.telephonyManager.getNetworkType();
		monitor.cellSignal.signalStrength = signalStrength;
		monitor.notifySignalStrength(monitor.cellSignal);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		monitor.serviceState = serviceState;
		monitor.notifyServiceState(serviceState);
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		monitor.notifyDataConnection(state, networkType);
	}
}
