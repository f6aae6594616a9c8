/*
 * Callback given the WifiMonitor whenever a connectivity broadcast arrives.
 */
package iandroid.monitor;

public interface WifiConnectionListener {
	void onConnectionChanged(WifiMonitor monitor);
}
