/*
 * Runs on mainHandler as the second half of StatusBarBinder.cancelNotification. Unless the service
 * is destroyed, it stores the given carrier name, null included, and refreshes the device name.
 */
package net.norteza.inoty;

class SetCarrierNameRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final String carrierName;

	SetCarrierNameRunnable(StatusBarBinder binder, String carrierName) {
		this.binder = binder;
		this.carrierName = carrierName;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.carrierName = carrierName;
			binder.service.refreshDeviceName();
		}
	}

}
