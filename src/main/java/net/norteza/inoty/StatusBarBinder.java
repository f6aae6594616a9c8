/*
 * Binder-side implementation of StatusBarStub for StatusBarService. Most calls capture the
 * caller's uid on the binder thread and post a runnable to the service's mainHandler, where shared
 * state is changed. getStatus and removeNotification instead call the service directly on the
 * binder thread. Calls that hand out a slot return it at once, before the posted task has checked
 * the request.
 */
package net.norteza.inoty;

import android.app.Notification;

import iandroid.statusbar.SnapshotProvider;
import iandroid.statusbar.StatusBarStub;

import java.util.Map;

class StatusBarBinder
extends StatusBarStub {

	final StatusBarService service;

	StatusBarBinder(StatusBarService service) {
		this.service = service;
	}

	@Override
	public void postNotification(String packageName, Notification notification) {
		// The check comes before the wake lock is taken, so a dropped notification acquires
		// nothing.
		if (((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
			|| ((notification.flags & Notification.FLAG_NO_CLEAR) != 0)
			|| ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0)) {
			// ongoing, non-clearable and foreground notifications are not shown
			return;
		}
		// PostNotificationRunnable releases this lock as its first step. Posting at the front of
		// the queue runs it ahead of other pending tasks.
		service.wakeLock.acquire();
		service.mainHandler.postAtFrontOfQueue(new PostNotificationRunnable(this, packageName, notification));
	}

	@Override
	public void requestSnapshot(String packageName, String className, long color, int theme, SnapshotProvider snapshotProvider) {
		// getCallingUid names the remote caller only while the incoming call is being handled, so
		// it is read here and not inside the posted task.
		int uid = getCallingUid();
		service.mainHandler.post(new SetBarStyleRunnable(this, uid, packageName, className, color, theme, snapshotProvider));
	}

	@Override
	public int checkPermissionStrict(String packageName, String className, boolean selfVisible) {
		int uid = getCallingUid();
		// The slot is returned even if BringToFrontRunnable later rejects the caller; in that case
		// the runnable releases it again.
		int slot = service.allocateFrontToken();
		service.mainHandler.post(new BringToFrontRunnable(this, uid, packageName, slot, className, selfVisible));
		return slot;
	}

	@Override
	public void setDisabledFlags(int frontToken) {
		int uid = getCallingUid();
		service.mainHandler.post(new ReleaseFrontTokenRunnable(this, frontToken, uid));
	}

	@Override
	public Map getStatus() {
		return service.getUnreadCounts();
	}

	@Override
	public void removeNotification(String packageName) {
		service.clearApp(packageName);
	}

	@Override
	public void setExpanded(boolean visible) {
		service.mainHandler.post(new SetBatteryPercentVisibleRunnable(this, visible));
	}

	@Override
	public void collapse() {
		service.mainHandler.post(new AccessibilityGrantedRunnable(this));			
	}

	@Override
	public int checkPermission(String packageName, String className) {
		int uid = getCallingUid();
		// Follows the same pattern as checkPermissionStrict: the session id is returned at once,
		// and RegisterComponentRunnable frees it if the caller is rejected.
		int slot = service.allocateSessionId();
		service.mainHandler.post(new RegisterComponentRunnable(this, uid, packageName, slot, className));
		return slot;
	}

	@Override
	public void setFlags(int sessionId) {
		int uid = getCallingUid();
		// The uid lets UnregisterComponentTask check the caller against the session it names.
		service.mainHandler.post(new UnregisterComponentTask(this, sessionId, uid));
	}

	@Override
	public void putExtras(String packageName, String className, Map extras) {
		int uid = getCallingUid();
		service.mainHandler.post(new PutBarExtrasTask(this, uid, packageName, className, extras));
	}

	@Override
	public void setLocked(boolean visible) {
		service.mainHandler.post(new SetDeviceNameVisibleRunnable(this, visible));
	}

	@Override
	public void setBackground(boolean visible) {
		service.mainHandler.post(new SetSignalVisibleRunnable(this, visible));
	}

	@Override
	public void cancelNotification(String carrierName) {
		service.mainHandler.post(new SetCarrierNameRunnable(this, carrierName));
	}

}
