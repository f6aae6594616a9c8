/*
 * Runs on mainHandler as the second half of StatusBarBinder.requestSnapshot. It stores color,
 * theme and snapshot provider on an already registered component owned by the calling uid, marks
 * it VISIBLE and refreshes the foreground app. Components that are not registered are ignored.
 */
package net.norteza.inoty;

import android.content.ComponentName;
import android.graphics.Color;
import android.view.View;

import iandroid.statusbar.SnapshotProvider;

class SetBarStyleRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final int uid;
	private final String packageName;
	private final String className;
	private final long color;
	private final int theme;
	private final SnapshotProvider snapshotProvider;

	SetBarStyleRunnable(StatusBarBinder binder, int uid, String packageName, String className, long color, int theme, SnapshotProvider snapshotProvider) {
		this.binder = binder;
		this.uid = uid;
		this.packageName = packageName;
		this.className = className;
		this.color = color;
		this.theme = theme;
		this.snapshotProvider = snapshotProvider;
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
			// A negative long selects black; otherwise the low 32 bits become the ARGB int, so
			// 0xFF336699L gives 0xFF336699. A negative theme becomes 0.
			info.color = color < 0 ? Color.BLACK : (int) color;
			info.theme = theme < 0 ? 0 : theme;
			info.snapshotProvider = snapshotProvider;
			// Any visibility set earlier is reset to VISIBLE.
			info.visibility = View.VISIBLE;
			binder.service.refreshForegroundApp();
		}
	}

}
