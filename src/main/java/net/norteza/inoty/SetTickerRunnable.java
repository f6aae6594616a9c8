package net.norteza.inoty;

class SetTickerRunnable
implements Runnable {

	final StatusBarBinder binder;
	private final String ticker;

	SetTickerRunnable(StatusBarBinder binder, String ticker) {
		this.binder = binder;
		this.ticker = ticker;
	}

	@Override
	public void run() {
		if (!binder.service.destroyed) {
			binder.service.carrierName = ticker;
			binder.service.refreshDeviceName();
		}
	}

}
