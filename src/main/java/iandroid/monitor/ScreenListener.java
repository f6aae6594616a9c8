/*
 * Callback told whether the screen turned on or off.
 */
package iandroid.monitor;

public interface ScreenListener {
	void onScreenChanged(boolean on);
}
