package net.norteza.inoty;

class SetDisplayStateRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final boolean flag;

	SetDisplayStateRunnable(StatusBarBinder binder, boolean flag) {
		this.binder = binder;
		this.flag = flag;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.setDeviceNameVisible(flag);
		}
	}

}
