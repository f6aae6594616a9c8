/*
 * Runnable that starts WifiMonitor's state receiver through its guarded register method.
 */
package iandroid.monitor;

class RegisterWifiTask implements Runnable {
	final WifiMonitor monitor;
	
	RegisterWifiTask(WifiMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		this.monitor.registerStateReceiver();
	}
}
