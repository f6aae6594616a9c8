/*
 * Deferred bitmap request that StatusBarConnector runs once the outcome of binding the springboard
 * is known.
 */
package iandroid.statusbar;

import android.os.RemoteException;

import iandroid.callback.Callback;

class BitmapRequest implements Callback {

	final StatusBarConnector connector;
	private final BitmapListener callback;
	private final String packageName;
	private final String className;

	BitmapRequest(StatusBarConnector parent, BitmapListener callback, String packageName,
			String className) {
		this.connector = parent;
		this.callback = callback;
		this.packageName = packageName;
		this.className = className;
	}

	@Override
	public void accept(Object data) {
		onBound((Boolean) data);
	}

	public void onBound(Boolean success) {
		// On a failed bind or a RemoteException the listener gets null at once, on the calling
		// thread rather than through the handler.
		if (!success) {
			callback.onBitmapLoaded(null);
		}
		else {
			try {
				connector.springBoard.registerCallback(packageName, className, new BitmapCallback(
						this, callback));
			}
			catch (RemoteException e) {
				callback.onBitmapLoaded(null);
			}
		}
	}

}
