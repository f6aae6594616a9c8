package net.norteza.inoty;

class CollapseRunnable implements Runnable {
	final StatusBarService service;

	CollapseRunnable(StatusBarService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.tickerBar == null)
			return;

		// panel is not closed
		if (service.panelState != 0) {
			service.resetTicker();
			return;
		}

		service.slideTickerIn(service.tickerBar, true,
				new PostDelayedRunnable(this));
	}
}
