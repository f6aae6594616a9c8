/*
 * Callback receiving the shared Wi-Fi signal whenever the RSSI is reread.
 */
package iandroid.monitor;

public interface WifiSignalListener {
	void onSignalChanged(SignalLevel level);
}
