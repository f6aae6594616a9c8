package net.norteza.inoty;

class SetDisplayStateIfNotLockedRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final boolean flag;

	SetDisplayStateIfNotLockedRunnable(StatusBarBinder binder, boolean flag) {
		this.binder = binder;
		this.flag = flag;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			if (binder.service.noDevice) {
				binder.service.setSignalVisible(false);
			}
			else {
				binder.service.setSignalVisible(flag);
			}
		}
	}

}
