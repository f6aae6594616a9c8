/*
 * Runs on mainHandler as the second half of StatusBarBinder.setDisabledFlags. It returns a front
 * token only when the token is mapped and its component's package belongs to the calling uid.
 */
package net.norteza.inoty;

import android.content.ComponentName;

class ReleaseFrontTokenRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final int slot;
	private final int uid;

	ReleaseFrontTokenRunnable(StatusBarBinder binder, int slot, int uid) {
		this.binder = binder;
		this.slot = slot;
		this.uid = uid;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			ComponentName component;
			synchronized (binder.service.frontTokens) {
				NotificationInfo info = binder.service.frontTokens.get(slot);
				if (info == null) {
					return;
				}
				component = info.component;
				String packageName = component.getPackageName();
				if (!binder.service.isPackageOfUid(uid, packageName)) {
					return;
				}
				binder.service.frontTokens.remove(info.frontToken);
				info.frontToken = 0;
			}
			// The foreground is cleared and the top offset recomputed when no component is in the
			// foreground or the released component was the foreground one. Releasing a background
			// token leaves the foreground unchanged.
			if (binder.service.foregroundComponent == null || component.equals(binder.service.foregroundComponent)) {
				binder.service.foregroundComponent = null;
				binder.service.updateTopOffset();
			}
		}
	}

}
