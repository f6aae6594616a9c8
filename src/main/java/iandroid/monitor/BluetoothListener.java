/*
 * Callback receiving a Bluetooth state and the state before it.
 */
package iandroid.monitor;

public interface BluetoothListener {
	void onBluetoothChanged(int state, int previousState);
}
