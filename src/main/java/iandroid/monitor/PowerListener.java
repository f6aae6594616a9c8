/*
 * Callback told whether the battery is charging after a state change.
 */
package iandroid.monitor;

public interface PowerListener {
	void onPowerChanged(BatteryMonitor monitor, boolean charging);
}
