/*
 * Applies a device-name visibility setting to the binder's service when run, and does nothing if
 * that service is already destroyed.
 */
package net.norteza.inoty;

class SetDeviceNameVisibleRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final boolean visible;

	SetDeviceNameVisibleRunnable(StatusBarBinder binder, boolean visible) {
		this.binder = binder;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.setDeviceNameVisible(visible);
		}
	}

}
