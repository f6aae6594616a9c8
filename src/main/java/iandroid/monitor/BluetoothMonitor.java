/*
 * Keeps two lists of Bluetooth listeners, one for adapter state and one for connection state.
 * Adding and removing go through ListUtils with a Runnable that registers or unregisters the
 * matching receiver on the shared context. The tasks read the package-visible context and receiver
 * fields, and the receivers fan events out through the notify methods.
 */
package iandroid.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

import iandroid.util.ListUtils;

public class BluetoothMonitor {
	final Context context;
	private final BluetoothAdapter adapter;
	private List stateListeners, connectionListeners;
	BroadcastReceiver connectionReceiver;
	BroadcastReceiver stateReceiver;

	BluetoothMonitor(Context context) {
		this.connectionReceiver = new ConnectionStateReceiver(this);
		this.stateReceiver = new AdapterStateReceiver(this);
		this.context = context;
		// getDefaultAdapter returns null on devices without Bluetooth, which isEnabled treats as
		// disabled.
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void addConnectionListener(BluetoothListener listener) {
		// Connection listeners are kept only on HONEYCOMB or later; on older versions adding and
		// removing them does nothing at all.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// A new task is built on every call and ListUtils decides whether to run it; the list
			// it returns is stored back into the field.
			this.connectionListeners = ListUtils.addIfAbsent(connectionListeners, listener, new RegisterConnectionTask(this));
		}
	}

	public void removeConnectionListener(BluetoothListener listener) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.connectionListeners = ListUtils.removeItem(connectionListeners, listener, new UnregisterConnectionTask(this));
		}
	}

	public void addStateListener(BluetoothListener listener) {
		this.stateListeners = ListUtils.addIfAbsent(stateListeners, listener, new RegisterAdapterStateTask(this));
	}

	public void removeStateListener(BluetoothListener listener) {
		this.stateListeners = ListUtils.removeItem(stateListeners, listener, new UnregisterAdapterStateTask(this));
	}

	final void notifyConnectionChanged(int state, int previousState) {
		if(this.connectionListeners != null) {
			Iterator it = connectionListeners.iterator();
			while(it.hasNext()) {
				BluetoothListener l = (BluetoothListener) it.next();
				l.onBluetoothChanged(state, previousState);
			}
		}
	}
	
	final void notifyStateChanged(int state, int previousState) {
		if(this.stateListeners != null) {
			Iterator it = stateListeners.iterator();
			while(it.hasNext()) {
				BluetoothListener l = (BluetoothListener) it.next();
				l.onBluetoothChanged(state, previousState);
			}
		}
	}

	public boolean isEnabled() {
		return adapter == null ? false : adapter.isEnabled();
	}
}
