/*
 * Links NativeStatusBarExpanderActivity to the status bar service. On connect it registers the
 * activity's own component, hides its bar through the "visibility" extra, takes a front token and
 * then expands. On disconnect it only drops the interface.
 */
package net.norteza.inoty;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import iandroid.statusbar.StatusBarStub;

import java.util.HashMap;
import java.util.Map;

class ExpanderServiceConnection
implements ServiceConnection {

	final NativeStatusBarExpanderActivity activity;

	ExpanderServiceConnection(NativeStatusBarExpanderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		activity.statusBarService = null;
	}

	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {

		activity.statusBarService = StatusBarStub.asInterface(binder);

		String ownPackage = activity.getPackageName();
		String ownClass = NativeStatusBarExpanderActivity.class.getName();

		Map<String, Integer> hideBarExtras = new HashMap<String, Integer>();
		hideBarExtras.put("visibility", View.GONE);

		// StatusBarBinder posts each of these calls to mainHandler in call order, so the component
		// registered by checkPermission exists when the front-token request looks it up. A
		// RemoteException skips the remaining calls, including expand.
		try {
			activity.sessionId = activity.statusBarService.checkPermission(ownPackage, ownClass);
			activity.statusBarService.putExtras(ownPackage, ownClass, hideBarExtras);
			activity.frontToken = activity.statusBarService.checkPermissionStrict(ownPackage, ownClass, false);
			activity.expander.expand();
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
