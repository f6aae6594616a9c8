package iandroid.statusbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.WindowManager;

import iandroid.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Ties one activity's lifecycle to the status bar service, holding the activity only weakly.
 */
public class ActivityStatusBar {

	/**
	 * Minus one marks flags as unset; applyDisabledFlags also maps negative values to it.
	 */
	private long flags = -1;
	private int flags2 = -1;

	private boolean flagsDirty = false;
	boolean resumed = true;
	private int lastResult = 0;
	int sessionId = 0;

	private ServiceConnection serviceConnection = new ActivityConnection(this);
	private BroadcastReceiver launchReceiver = new BroadcastForwarder(this);

	private SnapshotProviderStub callback = new SnapshotForwarder(this);

	WeakReference activityRef;
	Handler handler;
	StatusBar service;

	public ActivityStatusBar(Activity activity) {
		handler = new Handler(Looper.getMainLooper());
		activityRef = new WeakReference(activity);
		// If binding fails, it waits for the launch broadcast so it can bind once the service
		// starts.
		if (!bindStatusBar()) {
			registerLaunchReceiver();
		}
	}

	public void attach() {
		if (service != null) {
			Activity instance = (Activity) activityRef.get();
			if (instance != null) {
				try {
					sessionId = service.checkPermission(instance.getPackageName(), instance
							.getClass().getName());
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onResume() {
		resumed = true;
		if (service != null) {
			Activity instance = (Activity) activityRef.get();
			if (instance != null) {
				try {
					// Re-applies the result saved by the last onPause.
					service.setDisabledFlags(lastResult);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onPause() {
		resumed = false;
		if (service != null) {
			Activity instance = (Activity) activityRef.get();
			if (instance != null) {
				// Pending flag changes are sent before the strict check so the service sees the
				// current state.
				if (flagsDirty) {
					pushFlags();
				}
				// The fullscreen window flag decides whether the strict check is asked for in
				// windowed mode.
				boolean isFullscreen = (instance.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
				try {
					lastResult = service.checkPermissionStrict(instance.getPackageName(), instance
							.getClass().getName(), isFullscreen);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onDestroy() {
		Activity instance = (Activity) activityRef.get();
		if (instance != null) {
			if (service != null) {
				try {
					// Hands back the session id from checkPermission before unbinding.
					service.setFlags(this.sessionId);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			instance.unbindService(serviceConnection);
			unregisterLaunchReceiver();
		}
	}

	final void registerLaunchReceiver() {
		Activity instance = (Activity) activityRef.get();
		if (instance != null) {
			IntentFilter intentFilter = new IntentFilter("iandroid.intent.action.STATUS_BAR_LAUNCHED");
			instance.registerReceiver(launchReceiver, intentFilter);
		}
	}

	final void unregisterLaunchReceiver() {
		Activity instance = (Activity) activityRef.get();
		if (instance != null) {
			try {
				instance.unregisterReceiver(launchReceiver);
			}
			catch (Exception e) {
			}
		}
	}

	final boolean bindStatusBar() {
		Activity instance = (Activity) activityRef.get();
		if (instance == null) {
			return false;
		}
		// Drops any earlier binding first; the error thrown when nothing is bound is ignored.
		try {
			instance.unbindService(serviceConnection);
		}
		catch (Exception e) {
		}
		// Flags 0 binds without creating the service, so this succeeds only if the service can
		// already be reached.
		return instance.bindService(new Intent("iandroid.intent.service.STATUS_BAR"),
				serviceConnection, 0);
	}

	public void setDisabledFlags(int flags) {
		// the int is taken as unsigned
		applyDisabledFlags(((long) flags) & 4294967295L);
	}

	private void applyDisabledFlags(long flags) {
		if (flags < 0) {
			flags = -1L;
		}
		// Only a real change marks the flags dirty, so repeating the same value sends nothing.
		if (this.flags != flags) {
			this.flags = flags;
			this.flagsDirty = true;
		}
	}

	public void setDisabledFlags2(int flags2) {
		if (flags2 < 0) {
			flags2 = -1;
		}
		if (this.flags2 != flags2) {
			this.flags2 = flags2;
			this.flagsDirty = true;
		}
	}

	final void pushFlags() {
		Activity instance = (Activity) activityRef.get();
		if (instance != null) {
			if (service != null) {
				try {
					service.requestSnapshot(instance.getPackageName(), instance.getClass().getName(),
							flags, flags2, callback);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
				// Dirty is cleared even when the call fails; the flags are resent only after a
				// later change or reconnect.
				flagsDirty = false;
			}
			else {
				// Without a service the flags stay dirty and are sent once it connects.
				flagsDirty = true;
			}
		}
	}

	public void setExpandable(boolean isExpandable) {
		if (service != null) {
			try {
				service.setExpanded(isExpandable);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setNavigationVisible(boolean isLocked) {
		if (service != null) {
			try {
				service.setLocked(isLocked);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setLightsOut(boolean isDarker) {
		if (service != null) {
			try {
				service.setBackground(isDarker);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTicker(String key) {
		if (service != null) {
			try {
				service.cancelNotification(key);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
