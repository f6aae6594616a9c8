/*
 * Queued on mainHandler by StatusBarBinder.collapse; calls allPage.onAccessibilityGranted unless
 * the service has already been destroyed.
 */
package net.norteza.inoty;

class AccessibilityGrantedRunnable
implements Runnable {

	final StatusBarBinder binder;

	AccessibilityGrantedRunnable(StatusBarBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.allPage.onAccessibilityGranted();
		}
	}

}
