/*
 * Tracks NotificationService's binding to the status bar service. Connecting unregisters the
 * launch receiver, stores the interface and calls collapse at once; a RemoteException is only
 * logged. Disconnecting clears the interface, so ReconnectReceiver's null check sees the loss, and
 * registers the launch receiver again.
 */
package net.norteza.inoty;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import iandroid.statusbar.StatusBarStub;

class NotificationServiceConnection
implements ServiceConnection {

	final NotificationService service;

	NotificationServiceConnection(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		service.statusBarBinder = null;
		service.registerLaunchReceiver();
	}

	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {
		service.unregisterLaunchReceiver();
		service.statusBarBinder = StatusBarStub.asInterface(binder);
		try {
			service.statusBarBinder.collapse();
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
