/*
 * Runnable given to ListUtils that registers BluetoothMonitor's state receiver for adapter
 * state-changed broadcasts on the monitor's context.
 */
package iandroid.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

class RegisterAdapterStateTask implements Runnable {
	final BluetoothMonitor monitor;

	RegisterAdapterStateTask(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.monitor.context.registerReceiver(this.monitor.stateReceiver, filter);
	}
}
