/*
 * Runs on mainHandler as the second half of StatusBarBinder.checkPermission. It attaches the
 * session id already returned to the caller to that component's NotificationInfo, creating the
 * record on first registration. Rejected calls release the id.
 */
package net.norteza.inoty;

import android.content.ComponentName;

class RegisterComponentRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final int uid;
	private final String packageName;
	private final int slot;
	private final String className;

	RegisterComponentRunnable(StatusBarBinder binder, int uid, String packageName, int slot, String className) {
		this.binder = binder;
		this.uid = uid;
		this.packageName = packageName;
		this.slot = slot;
		this.className = className;
	}

	@Override
	public void run() {

		if (binder.service.destroyed) {
			binder.service.releaseSessionId(slot);
			return;
		}

		if (!binder.service.isPackageOfUid(uid, packageName)) {
			binder.service.releaseSessionId(slot);
			return;
		}

		ComponentName targetComponent = new ComponentName(packageName, className);
		NotificationInfo info = binder.service.barConfigs.get(targetComponent);

		// When a known component registers again, its earlier session id is released before the
		// new one is stored; for example, session 4 replaced by 9 releases 4.
		if (info == null) {
			info = new NotificationInfo(targetComponent);
			binder.service.barConfigs.put(targetComponent, info);
		}
		else {
			binder.service.releaseSessionId(info.sessionId);
		}

		synchronized (binder.service.sessionIds) {
			info.sessionId = slot;
			binder.service.sessionIds.put(info.sessionId, info);
		}

		info.component = targetComponent;

		binder.service.barConfigs.put(targetComponent, info);

	}

}
