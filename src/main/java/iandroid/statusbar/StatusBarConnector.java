/*
 * Binds the springboard service only when it is needed and runs bitmap requests against it.
 * requestBitmap wraps the listener in a BitmapRequest. whenConnected runs that request at once
 * while bound, or queues it in pendingCallbacks until ConnectionCallback reports the connection.
 * It reports failure when binding fails or throws.
 */
package iandroid.statusbar;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.List;
import java.util.Vector;

import iandroid.callback.Callback;

public class StatusBarConnector {

	Handler handler;
	SpringBoard springBoard;
	List pendingCallbacks;

	private ServiceConnection connection = new ConnectionCallback(this);
	private Context context;

	public StatusBarConnector(Context context) {
		this.context = context;
		// new Handler() uses the constructing thread's looper and throws if that thread has none,
		// so listeners are called on the thread that built the connector.
		this.handler = new Handler();
		this.pendingCallbacks = new Vector();
	}

	public void requestBitmap(String remotePackage, String remoteClass, BitmapListener callback) {
		whenConnected(new BitmapRequest(this, callback, remotePackage, remoteClass));
	}

	private void whenConnected(Callback callback) {
		if (springBoard != null) {
			callback.accept(true);
		}
		else {
			try {
				Intent service = new Intent("iandroid.intent.service.SPRINGBOARD");
				// Each request made while unbound calls bindService again; the request is queued
				// only when the bind call returns true.
				if (context.bindService(service, this.connection, Context.BIND_AUTO_CREATE)) {
					pendingCallbacks.add(callback);
				}
				else {
					callback.accept(false);
				}
			}
			catch (Exception e) {
				callback.accept(false);
			}
		}
	}

	/**
	 * Errors are ignored, so this may be called even when nothing is bound. A later request binds
	 * again.
	 */
	public void disconnect() {
		try {
			context.unbindService(this.connection);
		}
		catch (Exception e) {
		}
		springBoard = null;
	}
}
