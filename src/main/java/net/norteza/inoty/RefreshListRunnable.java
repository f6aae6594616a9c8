package net.norteza.inoty;

class RefreshListRunnable
implements Runnable {

	final StatusBarBinder binder;

	RefreshListRunnable(StatusBarBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.allPage.onAccessibilityGranted();
		}
	}

}
