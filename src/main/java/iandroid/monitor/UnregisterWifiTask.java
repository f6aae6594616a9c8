/*
 * Runnable that stops WifiMonitor's state receiver through its guarded unregister method.
 */
package iandroid.monitor;

class UnregisterWifiTask implements Runnable {
	final WifiMonitor monitor;
	UnregisterWifiTask(WifiMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		this.monitor.unregisterStateReceiver();
	}
}
