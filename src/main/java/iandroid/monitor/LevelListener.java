/*
 * Callback receiving the battery level after and before a change.
 */
package iandroid.monitor;

public interface LevelListener {
	void onLevelChanged(BatteryMonitor monitor, float newLevel, float oldLevel);
}
