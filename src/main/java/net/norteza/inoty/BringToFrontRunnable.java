/*
 * Runs on mainHandler as the second half of StatusBarBinder.checkPermissionStrict. It moves the
 * front token just allocated for a caller onto that caller's registered component, records the
 * visibility and asks the service to pick the foreground app. Each rejected case releases the
 * token so it does not stay allocated.
 */
package net.norteza.inoty;

import android.content.ComponentName;

class BringToFrontRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final int uid;
	private final String packageName;
	private final int slot;
	private final String className;
	private final boolean visible;

	BringToFrontRunnable(StatusBarBinder binder, int uid, String packageName, int slot, String className, boolean selfVisible) {
		this.binder = binder;
		this.uid = uid;
		this.packageName = packageName;
		this.slot = slot;
		this.className = className;
		this.visible = selfVisible;
	}

	@Override
	public void run() {

		if (binder.service.destroyed) {
			binder.service.releaseFrontToken(slot);
			return;
		}

		// The uid was read on the binder thread, so a caller cannot move a component of a package
		// that does not belong to it.
		if (!binder.service.isPackageOfUid(uid, packageName)) {
			binder.service.releaseFrontToken(slot);
			return;
		}

		ComponentName targetComponent = new ComponentName(packageName, className);
		NotificationInfo info = binder.service.barConfigs.get(targetComponent);
		if (info != null) {
			// The old token key is dropped before the new one is mapped. For example, frontToken 3
			// replaced by slot 7 leaves only 7 pointing at info.
			synchronized (binder.service.frontTokens) {
				binder.service.frontTokens.remove(info.frontToken);
				info.frontToken = slot;
				binder.service.frontTokens.put(info.frontToken, info);
			}
			info.visible = visible;
			binder.service.pickForegroundApp(info);
		}
		else {
			binder.service.releaseFrontToken(slot);
		}

	}

}
