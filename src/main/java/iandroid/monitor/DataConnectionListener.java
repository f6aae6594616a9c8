/*
 * Callback receiving a data connection state and its network type.
 */
package iandroid.monitor;

public interface DataConnectionListener {
	void onDataConnectionChanged(int state, int networkType);
}
