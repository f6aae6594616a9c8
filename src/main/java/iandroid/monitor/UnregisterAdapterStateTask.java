/*
 * Unregisters BluetoothMonitor's state receiver, ignoring the exception thrown if it was never
 * registered.
 */
package iandroid.monitor;

class UnregisterAdapterStateTask implements Runnable {
	final BluetoothMonitor  monitor;
	
	UnregisterAdapterStateTask(BluetoothMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		try {
			this.monitor.context.unregisterReceiver( this.monitor.stateReceiver);
		}catch(Exception e) {
		}
	}
}
