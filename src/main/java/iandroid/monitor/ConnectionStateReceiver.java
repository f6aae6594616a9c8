package iandroid.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards Bluetooth connection state broadcasts to the monitor's connection listeners.
 */
class ConnectionStateReceiver extends BroadcastReceiver {
	final BluetoothMonitor monitor;
	
	ConnectionStateReceiver(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing state extra defaults to disconnected, and a missing previous state defaults to
		// the new state.
		final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
		final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, state);
		// Every broadcast is passed on, even one whose previous state equals the new one. Both are
		// BluetoothAdapter connection STATE_ values.
		monitor.notifyConnectionChanged(state, previousState);
	}
}
