/*
 * Holds the last RSSI and converts it to a level with WifiManager's static helper, spread over
 * numLevels buckets.
 */
package iandroid.monitor;

import android.net.wifi.WifiManager;

public class WifiSignal extends  SignalLevel {
	private int rssi;
	
	WifiSignal() {
	}
	
	void setRssi(int rssi) {
		this.rssi = rssi;
	}
	
	@Override
	public int calculateLevel(int numLevels) {
		return WifiManager.calculateSignalLevel(this.rssi, numLevels);
	}
}
