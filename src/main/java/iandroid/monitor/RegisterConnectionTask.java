/*
 * Runnable that registers BluetoothMonitor's connection receiver for connection-state broadcasts,
 * an action that exists from HONEYCOMB on; BluetoothMonitor creates it only on those versions.
 */
package iandroid.monitor;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class RegisterConnectionTask implements Runnable {
	final BluetoothMonitor monitor;

	RegisterConnectionTask(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		this.monitor.context.registerReceiver(this.monitor.connectionReceiver, filter);
	}
}
