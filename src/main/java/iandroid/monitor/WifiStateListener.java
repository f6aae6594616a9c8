package iandroid.monitor;

/**
 * 网络状态监听器。
 */
public interface WifiStateListener {
	/**
	 * the method has the same states as in {@link android.net.wifi.WifiManager}.
	 * @param state new state
	 * @param previousState previous state
	 */
	void onWifiStateChanged(int state, int previousState);
}
