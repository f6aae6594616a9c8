package iandroid.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards Bluetooth adapter on and off broadcasts to the monitor's state listeners.
 */
class AdapterStateReceiver extends BroadcastReceiver {
	final BluetoothMonitor monitor;
	
	AdapterStateReceiver(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing state extra defaults to off, and a missing previous state defaults to the new
		// state.
		final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
		final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, state);
		// Every broadcast is passed on, even one whose state equals its previous state. Both are
		// BluetoothAdapter STATE_ values.
		monitor.notifyStateChanged(state, previousState);
	}
}
