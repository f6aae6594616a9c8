/*
 * Unregisters BluetoothMonitor's connection receiver; any exception, such as for an unregistered
 * receiver, is swallowed.
 */
package iandroid.monitor;

class UnregisterConnectionTask implements Runnable {
	final BluetoothMonitor monitor;
	
	UnregisterConnectionTask(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		try {
			this.monitor.context.unregisterReceiver(this.monitor.connectionReceiver);
		}catch(Exception e) {
		}
	}
}
