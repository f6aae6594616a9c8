/*
 * Mutable per-component record shared by the service's barConfigs, sessionIds and frontTokens
 * maps. A frontToken of 0 means no token is held.
 */
package net.norteza.inoty;

import android.content.ComponentName;

import iandroid.statusbar.SnapshotProvider;

public class NotificationInfo {

	public int sessionId = 0;
	public int frontToken = 0;

	public ComponentName component;
	public int theme;
	public int color;
	public boolean visible;
	public SnapshotProvider snapshotProvider;
	public int visibility;

	public NotificationInfo() {
	}

	public NotificationInfo(ComponentName component) {
		this.component = component;
	}

}
