package net.norteza.inoty;

import android.content.ComponentName;
import android.graphics.Color;

import iandroid.statusbar.SnapshotProvider;

class UpdateNotificationRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final int uid;
	private final String packageName;
	private final String className;
	private final long color;
	private final int count;
	private final SnapshotProvider callback;

	UpdateNotificationRunnable(StatusBarBinder binder, int uid, String packageName, String className, long color, int count, SnapshotProvider callback) {
		this.binder = binder;
		this.uid = uid;
		this.packageName = packageName;
		this.className = className;
		this.color = color;
		this.count = count;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (binder.service.destroyed) {
			return;
		}
		if (!binder.service.isPackageOfUid(uid, packageName)) {
			return;
		}
		ComponentName targetComponent = new ComponentName(packageName, className);
		NotificationInfo info = binder.service.barConfigs.get(targetComponent);
		if (info != null) {
			info.color = color < 0 ? Color.BLACK : (int) color;
			info.count = count < 0 ? 0 : count;
			info.callback = callback;
			info.state = 0;
			binder.service.refreshForegroundApp();
		}
	}

}
