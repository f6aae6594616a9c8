/*
 * Hands out one lazily created instance of each monitor, all built with the Context passed to the
 * first getInstance call.
 */
package iandroid.monitor;

import android.content.Context;

public class MonitorProvider {
	private static MonitorProvider instance;
	/**
	 * Given as-is to every monitor the getters build; TelephonyMonitor converts it to the
	 * application context itself.
	 */
	private Context context;
	private WifiMonitor wifiMonitor;
	private BatteryMonitor batteryMonitor;
	private ScreenMonitor screenMonitor;
	private TelephonyMonitor telephonyMonitor;
	private BluetoothMonitor bluetoothMonitor;
	
	/**
	 * The context argument is used only while no instance exists; later calls ignore it.
	 */
	public static MonitorProvider getInstance(Context context) {
		if(instance == null) {
			instance = new MonitorProvider(context);
		}
		return instance;
	}
	
	private MonitorProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Each getter builds its monitor on first call and returns that same object afterwards, so all
	 * callers share its listeners.
	 */
	public WifiMonitor getWifiMonitor() {
		if(wifiMonitor == null) {
			wifiMonitor = new WifiMonitor(context);
		}
		return wifiMonitor;
	}
	
	public BatteryMonitor getBatteryMonitor() {
		if(batteryMonitor == null) {
			batteryMonitor = new BatteryMonitor(context);
		}
		return batteryMonitor;
	}
	
	public ScreenMonitor getScreenMonitor() {
		if(screenMonitor == null) {
			screenMonitor = new ScreenMonitor(context);
		}
		return screenMonitor;
	}

	public TelephonyMonitor getTelephonyMonitor() {
		if(this.telephonyMonitor == null) {
			this.telephonyMonitor = new TelephonyMonitor(context);
		}
		return telephonyMonitor;
	}

	public BluetoothMonitor getBluetoothMonitor() {
		if(this.bluetoothMonitor == null) {
			this.bluetoothMonitor = new BluetoothMonitor(context);
		}
		return this.bluetoothMonitor;
	}
}
