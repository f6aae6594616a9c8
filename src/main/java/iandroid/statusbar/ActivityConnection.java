package iandroid.statusbar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Updates the owner's service reference and fetches a session id and pushes the style on connect.
 */
class ActivityConnection implements ServiceConnection {
	
	final ActivityStatusBar owner;
	
	ActivityConnection(ActivityStatusBar owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
		// Listens for the launch broadcast again so it can rebind when the service comes back.
		owner.registerLaunchReceiver();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Once connected the launch broadcast is no longer needed.
		owner.unregisterLaunchReceiver();
		owner.service = StatusBarStub.asInterface(service);
		Activity instance = (Activity) owner.activityRef.get();
		if (instance != null) {
			try {
				owner.sessionId = owner.service.checkPermission(instance.getPackageName(),
						instance.getClass().getName());
				owner.pushStyle();
				// If the activity was already paused when the connection came in, the pause
				// handling is replayed now.
				if (!owner.resumed) {
					owner.onPause();
				}
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
			// Also runs after a RemoteException, so the style is still pushed when the permission
			// check fails.
			owner.pushStyle();
		}
	}

}
