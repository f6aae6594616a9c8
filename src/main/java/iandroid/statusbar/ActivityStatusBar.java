/*
 * Links one activity to the status bar service and passes it the activity's lifecycle and look.
 * The constructor binds the service, and if that fails it listens for a launch broadcast;
 * ActivityConnection then stores the service, fetches sessionId and pushes the style. onPause
 * sends any pending style and keeps the token from the strict check, onResume hands that token
 * back, and onDestroy sends sessionId and unbinds. The activity is held weakly, so calls that need
 * it do nothing once it is collected.
 */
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

public class ActivityStatusBar {

	/**
	 * Minus one marks the colour and theme as unset; applyBackgroundColor also maps negative values to it.
	 */
	private long backgroundColor = -1;
	private int theme = -1;

	/**
	 * Set by a real colour or theme change and cleared by pushStyle; onPause sends the style only
	 * while this is set.
	 */
	private boolean styleDirty = false;
	/**
	 * Starts true; ActivityConnection calls onPause right after connecting when this is false, so
	 * a paused activity still gets a front token.
	 */
	boolean resumed = true;
	/**
	 * Token from the last checkPermissionStrict; onResume sends 0 if no onPause has run with a
	 * service yet.
	 */
	private int frontToken = 0;
	/**
	 * Set by checkPermission and sent back through setFlags in onDestroy; stays 0 until a check
	 * succeeds.
	 */
	int sessionId = 0;

	private ServiceConnection serviceConnection = new ActivityConnection(this);
	private BroadcastReceiver launchReceiver = new BroadcastForwarder(this);

	private SnapshotProviderStub snapshotProvider = new SnapshotForwarder(this);

	WeakReference activityRef;
	Handler handler;
	StatusBar service;

	public ActivityStatusBar(Activity activity) {
		handler = new Handler(Looper.getMainLooper());
		activityRef = new WeakReference(activity);
		// Binding with flags 0 does not start the service, so on failure the receiver waits for
		// the launch broadcast.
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
					// Hands back the front token from the last onPause.
					service.setDisabledFlags(frontToken);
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
				// Pending style changes are sent before the strict check so the service sees the
				// current state.
				if (styleDirty) {
					pushStyle();
				}
				// Only the FLAG_FULLSCREEN bit of the window's current attributes is passed on.
				boolean isFullscreen = (instance.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
				try {
					frontToken = service.checkPermissionStrict(instance.getPackageName(), instance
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
				// unregisterReceiver throws when the receiver is not registered, which is normal
				// here, so the exception is dropped.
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
		try {
			// Drops any earlier binding first; the exception raised when none exists is ignored.
			instance.unbindService(serviceConnection);
		}
		catch (Exception e) {
		}
		return instance.bindService(new Intent("iandroid.intent.service.STATUS_BAR"),
				serviceConnection, 0);
	}

	/**
	 * Masking gives the unsigned value, e.g. 0xFF000000 (-16777216) becomes 4278190080, so the
	 * colour from here is never negative and never becomes the unset -1.
	 */
	public void setDisabledFlags(int color) {
		// the int is taken as unsigned
		applyBackgroundColor(((long) color) & 0xFFFFFFFFL);
	}

	private void applyBackgroundColor(long color) {
		if (color < 0) {
			color = -1L;
		}
		// Only a real change marks the style dirty, so repeating the same value sends nothing.
		if (this.backgroundColor != color) {
			this.backgroundColor = color;
			this.styleDirty = true;
		}
	}

	public void setDisabledFlags2(int theme) {
		// Any negative theme, e.g. -5, collapses to -1, so all negatives count as the same unset
		// value.
		if (theme < 0) {
			theme = -1;
		}
		if (this.theme != theme) {
			this.theme = theme;
			this.styleDirty = true;
		}
	}

	final void pushStyle() {
		Activity instance = (Activity) activityRef.get();
		if (instance != null) {
			if (service != null) {
				try {
					service.requestSnapshot(instance.getPackageName(), instance.getClass().getName(),
							backgroundColor, theme, snapshotProvider);
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
				// Dirty is cleared even when the call fails; the style is resent only after a
				// later change or reconnect.
				styleDirty = false;
			}
			else {
				// Without a service the style stays dirty and is sent once it connects.
				styleDirty = true;
			}
		}
	}

	/**
	 * Each of these setters forwards one value to a single service call and does nothing while
	 * unbound; unlike the style, the value is not kept for later.
	 */
	public void setExpandable(boolean visible) {
		if (service != null) {
			try {
				service.setExpanded(visible);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setNavigationVisible(boolean visible) {
		if (service != null) {
			try {
				service.setLocked(visible);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setLightsOut(boolean visible) {
		if (service != null) {
			try {
				service.setBackground(visible);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTicker(String carrierName) {
		if (service != null) {
			try {
				service.cancelNotification(carrierName);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
