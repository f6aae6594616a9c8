/*
 * Tracks the springboard binding for StatusBarConnector. On connect it stores the interface, runs
 * each queued request with success and then empties the queue; on disconnect it only clears the
 * reference and leaves the queue as it is.
 */
package iandroid.statusbar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import iandroid.callback.Callback;

class ConnectionCallback implements ServiceConnection {
	
	final StatusBarConnector connector;
	
	ConnectionCallback(StatusBarConnector parent) {
		connector = parent;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		connector.springBoard = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		connector.springBoard = SpringBoardStub.asInterface(service);
		for (Object sub : connector.pendingCallbacks) {
			Callback callback = (Callback) sub;
			callback.accept(true);
		}
		connector.pendingCallbacks.clear();
	}

}
