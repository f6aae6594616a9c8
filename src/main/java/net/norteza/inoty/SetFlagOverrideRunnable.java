package net.norteza.inoty;

class SetFlagOverrideRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final boolean flag;

	SetFlagOverrideRunnable(StatusBarBinder binder, boolean flag) {
		this.binder = binder;
		this.flag = flag;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.setBatteryPercentVisible(flag);
		}
	}

}
