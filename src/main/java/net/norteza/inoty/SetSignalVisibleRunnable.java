/*
 * Runs on mainHandler as the second half of StatusBarBinder.setBackground. It applies the
 * requested signal visibility, but the service's noDevice flag forces it hidden. Nothing happens
 * after destroy.
 */
package net.norteza.inoty;

class SetSignalVisibleRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final boolean visible;

	SetSignalVisibleRunnable(StatusBarBinder binder, boolean visible) {
		this.binder = binder;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			if (binder.service.noDevice) {
				binder.service.setSignalVisible(false);
			}
			else {
				binder.service.setSignalVisible(visible);
			}
		}
	}

}
