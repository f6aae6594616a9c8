package net.norteza.inoty;

class ExpandRunnable implements Runnable {
	final StatusBarService service;

	ExpandRunnable(StatusBarService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.tickerBar == null)
			return;

		service.slideTickerIn(service.tickerBar, false,
				new RemoveFirstRunnable(this));
	}
}
